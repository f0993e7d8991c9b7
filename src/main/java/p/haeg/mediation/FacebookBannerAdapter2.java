/*
 * Monitors a Facebook banner inside a mediated session. Construction builds feature parameters for
 * a banner with no activity classes, fetches the registered Facebook banner config and initializes
 * the base with the session's loaded ad. When an ad loads, the ad object is searched by reflection
 * for its WebView and any hit is passed to the session controller. Reload refetches the config and
 * stops the wrapper's tracking.
 */
package p.haeg.mediation;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.Collections;

public class FacebookBannerAdapter2 extends AdAdapter {

    public FacebookBannerAdapter2(@NonNull AdSession fullAdObject) {
        super(fullAdObject, new AdAdapterModel(new FeaturesParams(
                        fullAdObject.getEventBus(),
                        fullAdObject.getScope(),
                        AdSdk.FACEBOOK,
                        Collections.emptyList(),
                        AdFormat.BANNER,
                        fullAdObject.getMediatorData().getMediatorConfig(),
                        fullAdObject.getMediatorData().getMediatorSdk(),
                        null
        )), true);
        loadAdapter();
        initialize(fullAdObject.getLoadedAd(), fullAdObject.getMediatorData(), null, new AdEventSink());
    }

    /**
     * Set by loadAdapter; onAdLoaded reads its WebView config, so the config must be loaded before
     * an ad arrives.
     */
    public AdNetworkConfig5 adapter;

    public final void loadAdapter() {
        this.adapter = (AdNetworkConfig5) AdSdkRegistry.getInstance().getConfig(AdSdk.FACEBOOK, AdFormat.BANNER);
    }

    @Override
    public void reload() {
        loadAdapter();
        // After the config is refreshed, tracking on the current wrapper is stopped.
        adWrapper.stopTracking();
    }

    @Override
    public void onAdLoaded(Object adObj) {
        super.onAdLoaded(adObj);
        // Looks up the banner's WebView inside the loaded ad object
        ReflectionHelper.findByType(
                ReflectionId.FACEBOOK_BANNER_WEBVIEW,
                WebView.class,
                adObj,
                adapter.getWebViewConfig().getActualMd(adWrapper.getSdk(), AdFormat.BANNER),
                adSessionController::setWebView);
    }

    @Override
    public void createAdWrapper(Object webView, AdPayload2 adData) {
        // Wraps the given object and its payload in a Facebook banner wrapper, which reload and
        // onAdLoaded then reach through adWrapper.
        adWrapper = new FacebookBannerAdWrapper(webView, adData);
    }
}
