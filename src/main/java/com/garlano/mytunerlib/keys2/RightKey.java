package com.garlano.mytunerlib.keys2;

import com.garlano.mytunerlib.keys.base.GroupKey;

/**
 * Entity-kind key the DAO registry sends to the database's preference-backed navigation store.
 */
public final class RightKey extends GroupKey {
}
