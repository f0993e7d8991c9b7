package p.haeg.mediation;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

/**
 * The holder of an ironSource interstitial: the full-screen holder of {@link GamInterstitialHelper}
 * on the ironSource interstitial section ({@link MediationConfig}, {@link AdNetworkConfig7}'s
 * "cid", "tag", "obj"), naming ironSource as its network.
 */
public class IronSourceAdWrapper extends GamRewardedInterstitialAd {

    public IronSourceAdWrapper(Object ad, AdPayload2 adData, MediationConfig config) {
        super(ad, adData, config, AdFormat.INTERSTITIAL, ReflectionId.IRONSOURCE_INTERSTITIAL_CID);
    }

    @NonNull
    @Override
    public AdSdk getAdNetworkSdk() {
        return AdSdk.IRONSOURCE;
    }
}
