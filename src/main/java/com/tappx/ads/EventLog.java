package com.tappx.ads;

/**
 * The ad controllers' event messages, written to the SDK's log.
 */
public final class EventLog {

    private EventLog() {
    }

    public static void log(String message) {
        Logger2.log(message);
    }
}
