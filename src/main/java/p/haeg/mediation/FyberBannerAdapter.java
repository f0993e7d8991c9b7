/*
 * Adapts Fyber banner ads. The constructor loads the banner config and then the loaded ad with an
 * AdEventSink, and bindAd wraps the ad in FyberBannerAdapter2 with that config. On load it finds
 * the banner's WebView and gives it to the block detector. It searches the view tree directly when
 * the object is a ViewGroup; otherwise it reflects into the InneractiveAdSpot held by the wrapper.
 */
package p.haeg.mediation;

import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;

import java.util.Collections;

public class FyberBannerAdapter extends AdAdapter {

    public FyberBannerConfig adConfig;

    public FyberBannerAdapter(@NonNull AdSession adNetworkParams) {
        // No activity classes and no player handler are registered for banners.
        super(adNetworkParams, new AdAdapterModel(
                new FeaturesParams(
                        adNetworkParams.getEventBus(),
                        adNetworkParams.getCoroutineScope(),
                        AdSdk.FYBER,
                        Collections.emptyList(),
                        AdFormat.BANNER,
                        adNetworkParams.getAdConfig().getMediationSdk(),
                        adNetworkParams.getAdConfig().getAdUnitId(),
                        null
                )
        ), false);
        // Loaded before loadAd, so adConfig is already set when the ad is loaded.
        loadConfig();
        loadAd(adNetworkParams.getLoadedAd(), adNetworkParams.getAdConfig(), null, new AdEventSink());
    }

    @Override
    public void bindAd(Object x, AdPayload2 adPayload) {
        adObject = new FyberBannerAdapter2(x, adPayload, adConfig);
    }

    @Override
    public void onPrepared() {
        loadConfig();
    }

    @Override
    public void onAdLoaded(Object xObject) {
        super.onAdLoaded(xObject);
        adObject.onAdLoaded(xObject);
        if (xObject instanceof ViewGroup) {
            // If the tree holds no WebView, the detector is left unchanged.
            WebView webview = WebViewFinder.findWebView((ViewGroup) xObject);
            if (webview != null) {
                blockDetector.setWebView(webview);
            }
        } else {
            if (AppUtils.classExists("com.fyber.inneractive.sdk.external.InneractiveAdSpot")) {
                // The cast assumes bindAd has already wrapped the ad in FyberBannerAdapter2.
                FyberBannerAdapter2 fyberBannerAdapter2 = (FyberBannerAdapter2) adObject;
                InneractiveAdSpot xInneractiveAdSpot = fyberBannerAdapter2.getInneractiveSpot();
                // Reflection looks for a WebView inside the ad spot using the md for the ad's
                // mediation SDK, and a found view goes straight to the detector.
                ReflectionHelper.findAsync(ReflectionId.FYBER_BANNER_WEBVIEW_VIEW, WebView.class, xInneractiveAdSpot, adConfig.getMdConfig().getActualMd(adObject.getMediationSdk(), AdFormat.BANNER), blockDetector::setWebView);
            }
        }
    }

    public final void loadConfig() {
        adConfig = (FyberBannerConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.FYBER, AdFormat.BANNER);
    }
}
