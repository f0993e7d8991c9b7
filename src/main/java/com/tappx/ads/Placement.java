package com.tappx.ads;

/**
 * Position of an ad on the screen, kept in a parcel as its name.
 */
public enum Placement {
    NONE;

    public static String toValue(Placement placement) {
        return placement == null ? null : placement.name();
    }

    /**
     * Unknown or missing names give NONE.
     */
    public static Placement fromValue(String value) {
        if (value != null) {
            for (Placement placement : values()) {
                if (placement.name().equals(value)) {
                    return placement;
                }
            }
        }
        return NONE;
    }
}
