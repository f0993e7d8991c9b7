/*
 * Wraps a GAM interstitial so its load and display can be watched by the ad-quality engine. The
 * constructor registers the GAM activity class and interstitial format with the base adapter,
 * reads the GAM interstitial config into adUnit, then starts loading the session's ad. bindAd puts
 * the ad in a GamInterstitialHelper. onAdLoaded hands the ad's WebView to blockDetector, and
 * onAdDisplayed passes the showing activity on.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.AdActivity;

public class GamInterstitialAdapter extends AdAdapter {

    public InterstitialConfig6 adUnit;

    /**
     * The model pairs the session's event bus and scope with the GAM activity class name, so the
     * engine can tell when that ad activity is on screen.
     */
    public GamInterstitialAdapter(@NonNull AdSession session) {
        super(
                session,
                new AdAdapterModel(
                        new FeaturesParams(
                                session.getEventBus(),
                                session.getScope(),
                                AdSdk.GAM,
                                ClassFinder.wrapInList("com.google.android.gms.ads.AdActivity"),
                                AdFormat.INTERSTITIAL,
                                session.getMediatorData().getSdk(),
                                session.getMediatorData().getPlacementName(),
                                null
                        )
                ),
                false);
        // Runs before loadAd so adUnit is already set when loading starts.
        fetchAdUnit();
        loadAd(session.getLoadedAd(), session.getMediatorData(), null, null);
    }

    @Override
    public void bindAd(@NonNull Object ad, @NonNull AdPayload2 helper) {
        // Uses whatever adUnit holds at this moment.
        adObject = new GamInterstitialHelper(ad, helper, adUnit);
    }

    @Override
    public void onPrepared() {
        // Reloads adUnit from the registry before the helper prepares.
        fetchAdUnit();
        adObject.prepare();
    }

    @Override
    public void onAdLoaded(@NonNull Object ad) {
        super.onAdLoaded(ad);
        // Searches the loaded ad for its WebView off the calling thread, using the config's md
        // value, and passes any result to blockDetector.
        ReflectionHelper.findAsync(ReflectionId.GAM_INTERSTITIAL_WEBVIEW, WebView.class, ad,
                adUnit.getObjConfig().getMd(), blockDetector::setWebView);
    }

    @Override
    public void onAdDisplayed(@NonNull Object ad) {
        super.onAdDisplayed(ad);
        // Skipped when the GAM AdActivity class is not on the classpath.
        if (AppUtils.classExists("com.google.android.gms.ads.AdActivity")) {
            Activity currentActivity = ActivityProvider.getCurrentActivity();
            // The helper only gets the activity if it is a GAM AdActivity, but the event below
            // still fires with whatever activity is current, which may be another one or null.
            if (currentActivity instanceof AdActivity) {
                adObject.setActivity(currentActivity);
            }
            getEventDispatcher().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, currentActivity);
        }
    }

    public final void fetchAdUnit() {
        adUnit = (InterstitialConfig6) AdSdkRegistry.getInstance().getAdUnit(AdSdk.GAM, AdFormat.INTERSTITIAL);
    }
}
