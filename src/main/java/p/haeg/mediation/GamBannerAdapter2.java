/*
 * Adapter for Google Ad Manager banners. It builds its feature setup for AdSdk.GAM and the banner
 * format from the session, and wraps the loaded ad in GamBannerAdapter3 with the GAM banner
 * configuration from AdSdkRegistry. Once the ad loads, it searches the ad asynchronously for its
 * WebView and hands that to the block detector.
 */
package p.haeg.mediation;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.Collections;

public class GamBannerAdapter2 extends AdAdapter {

    public GamAdConfig gamConfig;


    public GamBannerAdapter2(@NonNull AdSession params) {
        super(params, buildAdSetup(params), false);
        // Loaded before loadAd, so gamConfig is already set if bindAd is invoked during that call.
        loadConfig();
        loadAd(params.getLoadedAd(), params.getMediatorData(), null, new AdEventSink());
    }

    private static AdAdapterModel buildAdSetup(AdSession params) {
        // Banners pass no class names and no player configuration; the SDK and placement come from
        // the mediator data.
        FeaturesParams setup = new FeaturesParams(
                params.getEventBus(),
                params.getScope(),
                AdSdk.GAM,
                Collections.emptyList(),
                AdFormat.BANNER,
                params.getMediatorData().getSdk(),
                params.getMediatorData().getPlacementName(),
                null
        );
        return new AdAdapterModel(setup);
    }

    @Override
    public void bindAd(Object loadedAd, AdPayload2 extraData) {
        adObject = new GamBannerAdapter3(loadedAd, extraData, gamConfig);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Re-reads the registry after the base preparation, so later calls use the current GAM
        // banner entry.
        loadConfig();
    }

    @Override
    public void onAdLoaded(Object o) {
        super.onAdLoaded(o);
        Integer md = gamConfig.getWvConfig().getActualMd(adObject.getAdNetworkSdk(), AdFormat.BANNER);
        // Uses the wv entry's getActualMd value for the ad's SDK, and hands the WebView found to
        // blockDetector.setWebView.
        ReflectionHelper.findAsync(ReflectionId.GAM_BANNER_WEBVIEW, WebView.class, o, md, blockDetector::setWebView);
    }

    public final void loadConfig() {
        gamConfig = (GamAdConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.GAM, AdFormat.BANNER);
    }
}
