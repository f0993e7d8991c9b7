/*
 * Forwards an int value, a running hash and a multiplier unchanged, in that order, to the library
 * helper.
 */
package com.garlano.mytunerlib.config.values;

import androidx.work.NetworkType$EnumUnboxingLocalUtility;

public abstract class IntHashHelper {
    public static int combineHash(int value, int hash, int multiplier) {
        return NetworkType$EnumUnboxingLocalUtility.m(value, hash, multiplier);
    }
}
