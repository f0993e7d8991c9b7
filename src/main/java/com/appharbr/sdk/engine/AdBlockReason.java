package com.appharbr.sdk.engine;

/** Why an ad was blocked or reported, with the id the configuration server uses. */
public enum AdBlockReason {
    OTHER(0),
    MALICIOUS_REDIRECT(1),
    AUTO_REDIRECT(2),
    AUTO_PLAY_SOUND(3),
    INAPPROPRIATE_CONTENT(4),
    CREATIVE_BLOCKED(5),
    ADVERTISER_BLOCKED(6),
    APP_EXPERIENCE_FORCE_CLOSE_AD(7),
    EXCESSIVE_DURATION(8),
    BLOCK_ALL(9);

    private final int id;

    AdBlockReason(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The reason with the given id, or OTHER for an id no reason has. */
    public static AdBlockReason valueFrom(int id) {
        for (AdBlockReason reason : values()) {
            if (reason.id == id) return reason;
        }
        return OTHER;
    }
}
