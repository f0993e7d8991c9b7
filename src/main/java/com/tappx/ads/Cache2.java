package com.tappx.ads;

/**
 * Holds one value; get answers null when there is none (or it is no longer valid).
 */
public interface Cache2 {

    Object get();

    void put(Object value);
}
