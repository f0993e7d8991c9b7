package p.haeg.mediation;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

/**
 * The holder of a Google (GAM) full-screen ad, rewarded or rewarded interstitial: AdMob's
 * {@link AdViewWrapper} (creative id by the configuration's "cid" search and pattern, tag from the
 * ad's JSON found under {@code jsonId}), on the format its caller names.
 */
public class GamRewardedInterstitialAd extends AdViewWrapper {
    public final AdFormat adFormat;

    public GamRewardedInterstitialAd(Object ad, AdPayload2 adData, AdNetworkConfig7 adConfig, AdFormat adFormat, ReflectionId jsonId) {
        super(ad, adData, adConfig, jsonId);
        this.adFormat = adFormat;
    }

    @Override
    protected AdFormat format() {
        return adFormat;
    }

    @NonNull
    @Override
    public AdSdk getAdNetworkSdk() {
        return AdSdk.GAM;
    }
}
