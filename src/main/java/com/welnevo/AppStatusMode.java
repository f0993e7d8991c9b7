package com.welnevo;

/** To which apps the SDK's data usage limits apply, stored as its int value. */
public enum AppStatusMode {
    ALL_APPS(0),
    FOREGROUND(1),
    BACKGROUND(2);

    private final int value;

    AppStatusMode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** An unknown value counts for all apps. */
    public static AppStatusMode fromValue(int value) {
        for (AppStatusMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return ALL_APPS;
    }
}
