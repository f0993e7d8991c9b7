package p.haeg.mediation;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.inmobi.ads.rendering.InMobiAdActivity;

/**
 * InMobi rewarded adapter. It finds the WebView on load and the InMobi activity on show.
 */
public class InMobiRewardedAdapter2 extends AdAdapter {

    public InMobiConfig adConfig;

    public InMobiRewardedAdapter2(@NonNull AdSession adNetworkParams) {
        super(adNetworkParams, new AdAdapterModel(
                new FeaturesParams(
                        adNetworkParams.getEventBus(),
                        adNetworkParams.getCoroutineScope(),
                        AdSdk.INMOBI,
                        ClassNameResolver.findClassNames("com.inmobi.ads.rendering.InMobiAdActivity"),
                        AdFormat.REWARDED,
                        adNetworkParams.getAdConfig().getMediationSdk(),
                        adNetworkParams.getAdConfig().getAdUnitId(),
                        null
                )
        ), false);
        loadConfig();
        // This session is marked as a rewarded HTML VAST ad.
        initSession(adNetworkParams.getAdListener(), adNetworkParams.getAdConfig(), VastType.REWARDED_AD_HTML, null);
    }


    @Override
    public void onRefresh() {
        loadConfig();
    }

    @Override
    public void onAdLoaded(Object adObject) {
        super.onAdLoaded(adObject);
        // The WebView is searched for reflectively inside the loaded ad, using the configured path
        // for this SDK and format. A match is handed to the session controller.
        ReflectionHelper.findAndReport(ReflectionId.INMOBI_REWARDED_WEBVIEW, WebView.class, adObject, adConfig.getMdConfig().getActualMd(adCallback.getSdk(), AdFormat.REWARDED), sessionController::setWebView);
    }

    @Override
    public void attachSession(Object adObject, AdPayload2 AdPayload2) {
        adCallback = new InMobiRewardedAd(adObject, AdPayload2, adConfig);
    }

    @Override
    public void onAdShown(Object adObject) {
        super.onAdShown(adObject);
        if (AppUtils.classExists("com.inmobi.ads.rendering.InMobiAdActivity")) {
            // Only an InMobiAdActivity is attached. The displayed event is still sent with
            // whatever activity is current, which may be null.
            Activity activity = ActivityProvider.getCurrentActivity();
            if (activity instanceof InMobiAdActivity) {
                adCallback.attachActivity(activity);
            }
            getEventSink().send(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
        }
    }

    public final void loadConfig() {
        adConfig = (InMobiConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.INMOBI, AdFormat.REWARDED);
    }

}
