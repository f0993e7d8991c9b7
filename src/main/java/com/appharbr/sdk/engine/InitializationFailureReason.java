/*
 * Lists the ways SDK initialization can fail, pairing each constant with a fixed English message
 * that is set once in the constructor and read back through getReadableHumanReason.
 */
package com.appharbr.sdk.engine;

/** Why the SDK could not initialize. */
public enum InitializationFailureReason {
    SDK_ALREADY_INITIALIZED("The SDK is already initialized"),
    MISSING_API_KEY("No API key was given"),
    CONFIGURATION_FAILED("The configuration could not be fetched"),
    INTERNAL_ERROR("Internal error");

    /**
     * This is final and set only by the constructor, so each constant's message never changes.
     */
    private final String readableHumanReason;

    InitializationFailureReason(String readableHumanReason) {
        this.readableHumanReason = readableHumanReason;
    }

    public String getReadableHumanReason() {
        return readableHumanReason;
    }
}
