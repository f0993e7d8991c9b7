/*
 * This long variant passes its arguments in a different order: hash and multiplier first, then the
 * long value.
 */
package com.garlano.mytunerlib.config.values;

import androidx.work.NetworkType$EnumUnboxingLocalUtility;

public abstract class LongHashHelper {

    public static int combineLongHash(long value, int hash, int multiplier) {
        return NetworkType$EnumUnboxingLocalUtility.m(hash, multiplier, value);
    }
}
