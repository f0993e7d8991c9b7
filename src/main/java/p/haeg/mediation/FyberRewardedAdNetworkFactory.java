package p.haeg.mediation;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

/**
 * The router's Fyber (DT Exchange) rewarded entry, as {@link InterstitialAdFactory} is the
 * interstitial one: the ad's spot is read by {@link FyberAdData}, which the session keeps as the
 * ad's data, and {@link FyberRewardedAdapter} verifies the ad (the only Fyber rewarded verifier).
 */
public class FyberRewardedAdNetworkFactory {

    @NonNull
    public AdListener2 createAdNetwork(@NonNull AdSession session) {
        Object config = AdSdkRegistry.getInstance().getConfig(AdSdk.FYBER, AdFormat.REWARDED);
        FyberAdData adData = new FyberAdData(config instanceof AdNetworkConfig ? (AdNetworkConfig) config : null,
                session.getMediatorData().getSdk(), AdFormat.REWARDED,
                // MAX keeps the spot id under "placement_id", the other mediations under "spotId" (as for interstitials).
                session.getMediatorData().getStringOrDefault(session.getMediatorData().getSdk() == AdSdk.MAX ? "placement_id" : "spotId"),
                new FyberReflectionIds(ReflectionId.FYBER_REWARDED_OBJECT_INNER_ACTIVE_AD_SPOT_MANAGER, ReflectionId.FYBER_REWARDED_CID,
                        ReflectionId.FYBER_REWARDED_OBJECT_INNER_ACTIVE_FULL_SCREEN_UNIT_CONTROLLER, ReflectionId.FYBER_REWARDED_FULL_SCREEN_UNIT_CONTROLLER,
                        ReflectionId.FYBER_REWARDED_INNER_ACTIVE_AD_SPOT, ReflectionId.FYBER_REWARDED_VAST_TAG,
                        ReflectionId.FYBER_REWARDED_VAST_ESCAPED_TAG, ReflectionId.FYBER_REWARDED_HTML_VIEW_TAG));
        adData.extractData(new WeakReference<>(session.getLoadedAd()));
        // The verifier reads the spot from the session's ad data.
        session.setAdView(adData);
        return new FyberRewardedAdapter(session);
    }
}
