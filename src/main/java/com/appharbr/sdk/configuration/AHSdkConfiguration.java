package com.appharbr.sdk.configuration;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The publisher's settings for the SDK, made with {@link Builder}. The short-named accessors
 * (c, f, g, k) are the forms the SDK's insides call.
 */
public class AHSdkConfiguration {
    private final String apiKey;
    private final AHSdkDebug debug;
    private final boolean muteAd;
    private final int interstitialTimeout;
    private final int rewardedTimeout;
    private final List<AdSdk> rewardedTimeoutAdNetworks;
    private final List<AdSdk> enabledAdSdks;
    private Map<AdSdk, Map<AdFormat, List<String>>> adNetworkDescriptions;

    private AHSdkConfiguration(Builder builder) {
        apiKey = builder.apiKey;
        debug = builder.debug;
        muteAd = builder.muteAd;
        interstitialTimeout = builder.interstitialTimeout;
        rewardedTimeout = builder.rewardedTimeout;
        rewardedTimeoutAdNetworks = builder.rewardedTimeoutAdNetworks;
        enabledAdSdks = builder.enabledAdSdks;
    }

    public String getApiKey() {
        return apiKey;
    }

    public AHSdkDebug getDebug() {
        return debug;
    }

    public AHSdkDebug c() {
        return getDebug();
    }

    public boolean isMuted() {
        return muteAd;
    }

    public boolean shouldMuteAds() {
        return muteAd;
    }

    /** Seconds an interstitial may stay on screen; zero for no limit. */
    public int getInterstitialTimeout() {
        return interstitialTimeout;
    }

    public int f() {
        return getInterstitialTimeout();
    }

    /** Seconds a rewarded ad may stay on screen; zero for no limit. */
    public int getRewardedTimeout() {
        return rewardedTimeout;
    }

    public int g() {
        return getRewardedTimeout();
    }

    /** The networks the rewarded limit applies to; empty for all. */
    public List<AdSdk> k() {
        return rewardedTimeoutAdNetworks;
    }

    /** The networks the SDK may watch; empty for all. */
    public List<AdSdk> getEnabledAdSdks() {
        return enabledAdSdks;
    }

    /** Per network and format, the mediation adapter names that stand for it. */
    public Map<AdSdk, Map<AdFormat, List<String>>> getAdNetworkDescriptions() {
        return adNetworkDescriptions;
    }

    public void setAdNetworkDescriptions(Map<AdSdk, Map<AdFormat, List<String>>> descriptions) {
        adNetworkDescriptions = descriptions;
    }

    public static class Builder {
        private final String apiKey;
        private AHSdkDebug debug = new AHSdkDebug(false);
        private boolean muteAd;
        private int interstitialTimeout;
        private int rewardedTimeout;
        private final List<AdSdk> rewardedTimeoutAdNetworks = new ArrayList<>();
        private final List<AdSdk> enabledAdSdks = new ArrayList<>();

        public Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder withDebugConfig(AHSdkDebug debug) {
            if (debug != null) this.debug = debug;
            return this;
        }

        public Builder withMuteAd(boolean muteAd) {
            this.muteAd = muteAd;
            return this;
        }

        public Builder withInterstitialAdTimeLimit(int seconds) {
            interstitialTimeout = seconds;
            return this;
        }


        public AHSdkConfiguration build() {
            return new AHSdkConfiguration(this);
        }
    }
}
