/*
 * Builds the listener for a Fyber interstitial from an ad session. The registered Fyber
 * interstitial config, the mediator's SDK, its spot id and the interstitial reflection ids go into
 * a FyberAdData. That data is filled from the session's loaded ad and set as the session's ad
 * view. Only then does isVideo choose between a video listener and a static one, so extractData
 * must run before the check.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class InterstitialAdFactory {

    @NonNull
    public AdListener2 createAd(@NonNull AdSession session) {

        AdNetworkConfig config = (AdNetworkConfig) AdSdkRegistry.getInstance()
                .getConfig(AdSdk.FYBER, AdFormat.INTERSTITIAL);

        FyberAdData adData = new FyberAdData(config, session.getMediatorData().getSdk(), AdFormat.INTERSTITIAL,
                session.getMediatorData().getStringOrDefault(getSpotIdKey(session.getMediatorData().getSdk())), new FyberReflectionIds(
                ReflectionId.FYBER_INTERSTITIAL_OBJECT_INNER_ACTIVE_AD_SPOT_MANAGER, ReflectionId.FYBER_INTERSTITIAL_CID, ReflectionId.FYBER_INTERSTITIAL_OBJECT_INNER_ACTIVE_FULL_SCREEN_UNIT_CONTROLLER,
                ReflectionId.FYBER_INTERSTITIAL_FULL_SCREEN_UNIT_CONTROLLER, ReflectionId.FYBER_INTERSTITIAL_INNER_ACTIVE_AD_SPOT,
                ReflectionId.FYBER_INTERSTITIAL_VAST_TAG, ReflectionId.FYBER_INTERSTITIAL_VAST_ESCAPED_TAG, ReflectionId.FYBER_INTERSTITIAL_HTML_VIEW_TAG));
        // The spot is loaded from the session's current ad; adData then becomes the session's ad
        // data, which the verifier reads.
        adData.extractData(new WeakReference<>(session.getLoadedAd()));
        session.setAdView(adData);

        // Reads the result of extractData above, which decides the listener type.
        if (adData.isVideo()) {
            return new FyberVideoInterstitialAd(session);
        } else {
            return new FyberStaticInterstitialAd(session);
        }
    }

    /**
     * MAX keeps the spot id under "placement_id"; every other mediator uses "spotId".
     */
    public final String getSpotIdKey(AdSdk sdk) {
        switch (sdk) {
            case MAX: return "placement_id";
            default: return "spotId";
        }
    }


}
