package com.appharbr.sdk.engine.adformat;

/** The ad formats the ad-quality SDK checks. */
public enum AdFormat {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded"),
    NATIVE("native"),
    REWARDED_INTERSTITIAL("rewarded_interstitial");

    private final String value;

    AdFormat(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** Interstitial, rewarded and rewarded interstitial ads take the whole screen. */
    public boolean isFullScreenFormat() {
        return this == INTERSTITIAL || this == REWARDED || this == REWARDED_INTERSTITIAL;
    }

    /** The format named by its value or enum name, case ignored; null when none matches. */
    public static AdFormat valueFrom(String value) {
        if (value == null) return null;
        for (AdFormat format : values()) {
            if (format.value.equalsIgnoreCase(value) || format.name().equalsIgnoreCase(value)) {
                return format;
            }
        }
        return null;
    }
}
