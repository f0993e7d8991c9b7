package com.garlano.mytunerlib.location;

import java.util.List;

/**
 * The ratings' store as RatingRepository reads it: every stored rating record, at most limit of
 * them. The database's preference-backed navigation store answers it.
 */
public interface RatingDao {
    List getAll(int limit);
}
