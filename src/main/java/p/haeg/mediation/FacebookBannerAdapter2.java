/*
 * Hooks a Facebook banner into the verification pipeline. The constructor builds feature
 * parameters from the session's event bus, scope, mediator SDK and placement, with no activity
 * class names. It then loads the Facebook banner config from the registry and loads the session's
 * ad. When the ad loads, the ad object is searched asynchronously for its WebView using the
 * config's WebView metadata, and the result goes to the block detector. bindAd wraps the bound
 * object in a FacebookBannerAdapter4.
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
                        fullAdObject.getMediatorData().getSdk(),
                        fullAdObject.getMediatorData().getPlacementName(),
                        null
        )), true);
        // The config must be set before onAdLoaded runs, because that method dereferences adapter
        // without a null check.
        loadAdapter();
        loadAd(fullAdObject.getLoadedAd(), fullAdObject.getMediatorData(), null, new AdEventSink());
    }

    public BannerNetworkConfig adapter;

    public final void loadAdapter() {
        this.adapter = (BannerNetworkConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.FACEBOOK, AdFormat.BANNER);
    }

    @Override
    public void onPrepared() {
        // The config is re-read from the registry before the wrapped ad object is prepared.
        loadAdapter();
        adObject.prepare();
    }

    @Override
    public void onAdLoaded(Object adObj) {
        super.onAdLoaded(adObj);
        // Looks up the banner's WebView inside the loaded ad object
        ReflectionHelper.findAsync(
                ReflectionId.FACEBOOK_BANNER_WEBVIEW,
                WebView.class,
                adObj,
                adapter.getWebViewConfig().getActualMd(adObject.getMediationSdk(), AdFormat.BANNER),
                blockDetector::setWebView);
    }

    @Override
    public void bindAd(Object webView, AdPayload2 adData) {
        // Each bind replaces adObject, so later calls act on the newest wrapper.
        adObject = new FacebookBannerAdapter4(webView, adData);
    }
}
