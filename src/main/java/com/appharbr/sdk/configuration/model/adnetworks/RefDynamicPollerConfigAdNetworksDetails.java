package com.appharbr.sdk.configuration.model.adnetworks;

/** How often and how long the SDK polls an ad that fills in late. */
public class RefDynamicPollerConfigAdNetworksDetails extends RefGenericConfigAdNetworksDetails {
    protected long initialDelayMS = 100;
    protected long timeoutMS = 5000;
    protected int delayMultiplayer = 2;
    protected int loadLimit = 10;

    public long getInitialDelayMS() {
        return initialDelayMS;
    }

    public long getTimeoutMS() {
        return timeoutMS;
    }

    public int getDelayMultiplayer() {
        return delayMultiplayer;
    }

    public int getLoadLimit() {
        return loadLimit;
    }
}
