// Stand-in for the AppLovin adapter for AdMob (com.google.ads.mediation:applovin): builds its extras.
package com.applovin.mediation;

import android.os.Bundle;

public final class AppLovinExtras {
    public static final class Keys {
        public static final String MUTE_AUDIO = "mute_audio";

        private Keys() {}
    }

    private AppLovinExtras() {}

    public static class Builder {
        private boolean muteAudio;

        public Builder setMuteAudio(boolean muteAudio) {
            this.muteAudio = muteAudio;
            return this;
        }

        public Bundle build() {
            Bundle bundle = new Bundle();
            bundle.putBoolean(Keys.MUTE_AUDIO, muteAudio);
            return bundle;
        }
    }
}
