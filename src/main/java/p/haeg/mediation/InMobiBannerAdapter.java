/*
 * Adapts a loaded InMobi banner: it builds the InMobi banner feature model, wraps the ad with the
 * current banner config, and once the ad loads searches it asynchronously for its WebView to hand
 * to blockDetector.
 */
package p.haeg.mediation;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.Collections;

public class InMobiBannerAdapter extends AdAdapter {

    public BannerConfig bannerConfig;

    public InMobiBannerAdapter(@NonNull AdSession params) {
        super(params, new AdAdapterModel(new FeaturesParams(params.getEventBus(), params.getScope(), AdSdk.INMOBI,
                        Collections.emptyList(), AdFormat.BANNER, params.getMediatorData().getSdk(), params.getMediatorData().getPlacementName(), null)),
                false
        );
        // Loads bannerConfig before loadAd, so bindAd and onAdLoaded read a set config.
        refreshConfig();
        loadAd(params.getLoadedAd(), params.getMediatorData(), null, new AdEventSink());
    }

    @Override
    public void bindAd(Object adObject, AdPayload2 payload2) {
        this.adObject = new InMobiBannerData(adObject, payload2, bannerConfig);
    }

    @Override
    public void onPrepared() {
        refreshConfig();
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        // Search depth comes from the config for the mediation SDK and banner format; the found
        // WebView goes to blockDetector.setWebView.
        ReflectionHelper.findAsync(ReflectionId.INMOBI_BANNER_WEBVIEW, WebView.class, ad, bannerConfig.getWebViewConfig().getActualMd(adObject.getMediationSdk(), AdFormat.BANNER), blockDetector::setWebView);
    }

    public final void refreshConfig() {
        this.bannerConfig = (BannerConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.INMOBI, AdFormat.BANNER);
    }

}
