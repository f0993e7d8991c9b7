package p.haeg.mediation;

import com.appharbr.sdk.engine.adformat.AdFormat;

/**
 * The holder of a GAM interstitial: the Google full-screen holder on the GAM interstitial section
 * ({@link InterstitialConfig6}'s shape: "cid", "tag", "obj").
 */
public class GamInterstitialHelper extends GamRewardedInterstitialAd {

    public GamInterstitialHelper(Object ad, AdPayload2 adData, InterstitialConfig6 adUnit) {
        super(ad, adData, adUnit, AdFormat.INTERSTITIAL, ReflectionId.GAM_INTERSTITIAL_JSON);
    }
}
