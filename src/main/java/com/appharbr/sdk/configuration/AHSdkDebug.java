package com.appharbr.sdk.configuration;

/** The publisher's debug switches: debug logging and, for testing, blocking every ad. */
public class AHSdkDebug {
    private final boolean debug;
    private boolean blockAll;

    public AHSdkDebug(boolean debug) {
        this.debug = debug;
    }

    public AHSdkDebug withBlockAll(boolean blockAll) {
        this.blockAll = blockAll;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isBlockAll() {
        return debug && blockAll;
    }
}
