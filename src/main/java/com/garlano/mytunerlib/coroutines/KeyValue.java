/*
 * Keeps one string: the key followed directly by the value.
 */
package com.garlano.mytunerlib.coroutines;

public final class KeyValue {
    public final String combined;

    public KeyValue(String key, String value) {
        // No separator is added, so ("a","bc") and ("ab","c") give the same "abc".
        this.combined = key + value;
    }
}
