/*
 * Adapts InMobi rewarded ads. The constructor loads the rewarded config, then loads the ad with
 * the mediator's data and the rewarded HTML VAST type. On load, reflection searches the ad object
 * for its WebView and passes it to the block detector. On display, the current activity is
 * recorded on the wrapped ad when it is InMobi's ad activity, and an activity-displayed event is
 * dispatched.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.inmobi.ads.rendering.InMobiAdActivity;

public class InMobiRewardedAdapter2 extends AdAdapter {

    public InMobiConfig adConfig;

    public InMobiRewardedAdapter2(@NonNull AdSession adNetworkParams) {
        // The mediation SDK and ad unit come from the mediator's payload (its sdk and placement
        // name), not from the session's ad config.
        super(adNetworkParams, new AdAdapterModel(
                new FeaturesParams(
                        adNetworkParams.getEventBus(),
                        adNetworkParams.getScope(),
                        AdSdk.INMOBI,
                        ClassFinder.wrapInList("com.inmobi.ads.rendering.InMobiAdActivity"),
                        AdFormat.REWARDED,
                        adNetworkParams.getMediatorData().getSdk(),
                        adNetworkParams.getMediatorData().getPlacementName(),
                        null
                )
        ), false);
        loadConfig();
        loadAd(adNetworkParams.getLoadedAd(), adNetworkParams.getMediatorData(), VastType.REWARDED_AD_HTML, null);
    }


    @Override
    public void onPrepared() {
        loadConfig();
    }

    @Override
    public void onAdLoaded(Object adObject) {
        super.onAdLoaded(adObject);
        // With no registered config, the WebView search is skipped.
        if (adConfig != null) {
            ReflectionHelper.findAsync(ReflectionId.INMOBI_REWARDED_WEBVIEW, WebView.class, adObject, adConfig.getMdConfig().getActualMd(this.adObject.getMediationSdk(), AdFormat.REWARDED), blockDetector::setWebView);
        }
    }

    @Override
    public void bindAd(Object adObject, AdPayload2 mediatorExtraData) {
        // The wrapper gets the current adConfig, which is null when no config is registered.
        this.adObject = new InMobiRewardedAd(adObject, mediatorExtraData, adConfig);
    }

    @Override
    public void onAdDisplayed(Object adObject) {
        super.onAdDisplayed(adObject);
        if (AppUtils.classExists("com.inmobi.ads.rendering.InMobiAdActivity")) {
            // The foreground activity is used, not one found inside the ad object.
            Activity activity = ActivityProvider.getCurrentActivity();
            if (activity instanceof InMobiAdActivity) {
                this.adObject.setActivity(activity);
            }
            // Sent whenever the class exists, even when the current activity is of another type or
            // null.
            getEventDispatcher().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
        }
    }

    public final void loadConfig() {
        adConfig = (InMobiConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.INMOBI, AdFormat.REWARDED);
    }

}
