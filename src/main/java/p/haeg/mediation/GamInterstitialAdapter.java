/*
 * Adapts a Google Ad Manager interstitial into the mediation pipeline. The constructor builds the
 * adapter model, reads the GAM interstitial ad unit from the shared registry and then initializes
 * with the session's loaded ad. createAdapter later hands that ad unit to the helper it builds. On
 * load, the ad's WebView is found by reflection and given to the WebView handler. On show, the
 * foreground ad activity is attached to the helper and announced on the event dispatcher.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.AdActivity;

public class GamInterstitialAdapter extends AdAdapter {

    public GamAdUnit adUnit;

    public GamInterstitialAdapter(@NonNull AdSession session) {
        super(
                session,
                new AdAdapterModel(
                        new FeaturesParams(
                                session.getEventBus(),
                                session.getScope(),
                                AdSdk.GAM,
                                ClassFinder.findClass("com.google.android.gms.ads.AdActivity"),
                                AdFormat.INTERSTITIAL,
                                session.getMediatorData().getSdk(),
                                session.getMediatorData().getPlacementName(),
                                null
                        )
                ),
                false);
        // Runs before initialize so adUnit is already set when a helper is built from it.
        fetchAdUnit();
        initialize(session.getLoadedAd(), session.getMediatorData(), null, null);
    }

    @Override
    public void createAdapter(@NonNull Object ad, @NonNull AdPayload2 helper) {
        adHelper = new GamInterstitialHelper(ad, helper, adUnit);
    }

    @Override
    public void refresh() {
        // Re-reads the ad unit before the helper refreshes, so a registry change is picked up.
        fetchAdUnit();
        adHelper.refresh();
    }

    @Override
    public void onAdLoaded(@NonNull Object ad) {
        super.onAdLoaded(ad);
        // The ad unit's config steers the reflective search inside the loaded ad, and any WebView
        // found goes to webViewHandler.
        ReflectionHelper.findInstance(ReflectionId.GAM_INTERSTITIAL_WEBVIEW, WebView.class, ad,
                adUnit.getConfig().getMd(), webViewHandler::setWebView);
    }

    @Override
    public void onAdShown(@NonNull Object ad) {
        super.onAdShown(ad);
        if (AppUtils.classExists("com.google.android.gms.ads.AdActivity")) {
            Activity currentActivity = ActivityProvider.getCurrentActivity();
            if (currentActivity instanceof AdActivity) {
                adHelper.attachActivity(currentActivity);
            }
            // Sent whenever the class exists, even when the current activity is not an AdActivity
            // or is null.
            getEventDispatcher().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, currentActivity);
        }
    }

    public final void fetchAdUnit() {
        // The registry result is cast, so any other unit type throws ClassCastException here.
        adUnit = (GamAdUnit) AdSdkRegistry.getInstance().getAdUnit(AdSdk.GAM, AdFormat.INTERSTITIAL);
    }
}
