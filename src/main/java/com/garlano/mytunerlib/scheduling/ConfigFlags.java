/*
 * Null-tolerant readers of ConfigValues flags: a null bundle reads as false for both showAds and
 * premium.
 */
package com.garlano.mytunerlib.scheduling;

import com.garlano.mytunerlib.config.values.ConfigValues;

public abstract class ConfigFlags {
    public static boolean isShowingAds(ConfigValues values) {
        return values != null ? values.showAds : false;
    }

    public static boolean isPremium(ConfigValues values) {
        return values != null ? values.premium : false;
    }
}
