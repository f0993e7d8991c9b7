/*
 * Builds a key from the shared lazy prefix followed by n in decimal, so n = 42 appends "42".
 */
package com.garlano.mytunerlib.keys;

public abstract class PrefKeyBuilder {
    public static String buildKey(int n) {
        return (String) PrefsConfig.defaultPrefix.getValue() + n;
    }
}
