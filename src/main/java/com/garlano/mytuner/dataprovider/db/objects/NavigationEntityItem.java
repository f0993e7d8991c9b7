package com.garlano.mytuner.dataprovider.db.objects;

import java.io.Serializable;

/**
 * Anything the user can open from a list: a radio, a podcast, a country, a state, a city or a
 * radio list. Serializable so it can travel in a fragment's arguments.
 */
public interface NavigationEntityItem extends Serializable {

    long getObjectId();
}
