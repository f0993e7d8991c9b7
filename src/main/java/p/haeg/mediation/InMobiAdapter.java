/*
 * Monitors an InMobi interstitial. The constructor watches InMobiAdActivity, passes no player
 * details, loads the config and binds the loaded ad; bindAd gives the config to the wrapper, so
 * the config is loaded first. After load, the loaded object is searched for a WebView for the
 * block detector. On display, the current InMobi activity is attached and announced.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.inmobi.ads.rendering.InMobiAdActivity;

public class InMobiAdapter extends AdAdapter {

    public AdReportConfig config;

    @Override
    public void bindAd(Object adObject, AdPayload2 mediatorExtraData) {
        this.adObject = new InmobiInterstitialWrapper(adObject, mediatorExtraData, config);
    }

    @Override
    public void onAdDisplayed(Object adObject) {
        super.onAdDisplayed(adObject);
        if (AppUtils.isActivityOnTop("com.inmobi.ads.rendering.InMobiAdActivity")) {
            Activity activity = ActivityProvider.getCurrentActivity();
            // Only a real InMobiAdActivity is attached to the wrapper, but the displayed event
            // below is sent whatever the current activity is, including null.
            if (activity instanceof InMobiAdActivity) {
                this.adObject.setActivity(activity);
            }
            getEventDispatcher().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
        }
    }

    public InMobiAdapter(@NonNull AdSession session) {
        // The null format details mean no player parameters are set up for this adapter.
        super(session, new AdAdapterModel(new FeaturesParams(session.getEventBus(), session.getScope(), AdSdk.INMOBI, ClassFinder.wrapInList("com.inmobi.ads.rendering.InMobiAdActivity"), AdFormat.INTERSTITIAL, session.getMediatorData().getSdk(), session.getMediatorData().getPlacementName(), null)), false);
        loadConfig();
        loadAd(session.getLoadedAd(), session.getMediatorData(), null, null);
    }

    @Override
    public void onPrepared() {
        loadConfig();
    }

    @Override
    public void onAdLoaded(Object adObject) {
        super.onAdLoaded(adObject);
        ReflectionId webViewId = ReflectionId.INMOBI_INTERSTITIAL_WEBVIEW;
        // Read from the config for the wrapper's mediation sdk with the interstitial format.
        Integer actualMd = config.getMdConfig().getActualMd(this.adObject.getMediationSdk(), AdFormat.INTERSTITIAL);
        ReflectionHelper.findAsync(webViewId, WebView.class, adObject, actualMd, blockDetector::setWebView);
    }

    public final void loadConfig() {
        this.config = (AdReportConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.INMOBI, AdFormat.INTERSTITIAL);
    }

}
