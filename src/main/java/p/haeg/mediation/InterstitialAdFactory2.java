/*
 * Chooses the handler for an interstitial session. It builds an AdWrapperProvider from the
 * interstitial config registered under AdSdk.APPLOVIN, the session's SDK and a placement id from
 * the mediator data, attaches the provider to the session, and then returns an interstitial,
 * banner or default handler according to what the provider reports.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class InterstitialAdFactory2 {

    @NonNull
    public AdListener2 createInterstitialWrapper(AdSession session) {
        InterstitialConfig config = (InterstitialConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL);
        // getPlacementKey returns a key name, and getStringOrDefault then reads the id stored
        // under that key.
        String adInstanceId = getPlacementKey(session.getMediatorData().getSdk());
        AdWrapperProvider provider = new AdWrapperProvider(config, session.getMediatorData().getSdk(), AdFormat.INTERSTITIAL, ReflectionId.APPLOVIN_INTERSTITIAL_OBJECT, ReflectionId.APPLOVIN_INTERSTITIAL_JSON, ReflectionId.APPLOVIN_INTERSTITIAL_CID, session.getMediatorData().getStringOrDefault(adInstanceId));
        // A weak reference, so the provider does not keep the loaded ad alive.
        provider.setAdReference(new WeakReference<>(session.getLoadedAd()));
        session.setAdView(provider);
        if (provider.usesInterstitialHandler()) {
            return new InterstitialAdHandler(session);
        } else if (provider.usesBannerHandler()) {
            return new BannerAdHandler(session);
        }

        return new DefaultAdHandler(session);
    }

    public final String getPlacementKey(AdSdk sdk) {
        String placementId;
        // GAM and ADMOB sessions read zone_id; a session from any other SDK reads placement_id.
        switch (sdk) {
            case GAM:
            case ADMOB:
                placementId = "zone_id";
                break;
            default:
                placementId = "placement_id";
                break;
        }
        return placementId;
    }
}
