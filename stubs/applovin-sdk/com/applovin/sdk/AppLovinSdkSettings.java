// Stand-in for AppLovin's com.applovin.sdk.AppLovinSdkSettings: keeps the mute setting it is given.
package com.applovin.sdk;

public final class AppLovinSdkSettings {
    private boolean muted;

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
