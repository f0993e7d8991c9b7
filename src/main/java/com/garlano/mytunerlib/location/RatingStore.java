package com.garlano.mytunerlib.location;

/**
 * The type under which the rating managers hold their repository (RatingRepository implements
 * it); its callers call no member through it.
 */
public interface RatingStore {
}
