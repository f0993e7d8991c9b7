/*
 * Adapts an AppLovin banner for ad checking. The constructor builds banner feature parameters,
 * reads the AppLovin banner config from the registry and starts loading the session's ad. After
 * the ad loads, the banner's WebView is looked up in the background and handed to the block
 * detector.
 */
package p.haeg.mediation;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.Collections;

public class AppLovinBannerAdapter extends AdAdapter {

    public AdNetworkConfig9 bannerConfig;

    public AppLovinBannerAdapter(@NonNull AdSession adSession) {
        // The third argument is true only when the session has mediation events.
        super(adSession, buildParams(adSession), adSession.getMediationEvents() != null);
        // Config is read before loadAd so bannerConfig is already set if loading reaches bindAd or
        // onAdLoaded, which both read it.
        loadConfig();
        loadAd(adSession.getLoadedAd(), adSession.getMediatorData(), null, new AdEventSink());
    }

    @Override
    public void onPrepared() {
        loadConfig();
    }

    @Override
    public void bindAd(Object loadedAd, AdPayload2 mediatorData) {
        adObject = new AppLovinBannerAd(loadedAd, mediatorData, bannerConfig);
    }

    @Override
    public void onAdLoaded(Object lastLoadedAd) {
        super.onAdLoaded(lastLoadedAd);
        // The banner's WebView is handed to the block detector once it is found
        ReflectionHelper.findAsync(ReflectionId.APPLOVIN_BANNER_WEBVIEW, WebView.class, lastLoadedAd, bannerConfig.getWvConfig().getActualMd(adObject.getMediationSdk(), AdFormat.BANNER), blockDetector::setWebView);
    }

    /**
     * Banners get an empty fullscreen activity list and a null player, unlike the rewarded
     * adapter.
     */
    public static AdAdapterModel buildParams(AdSession adSession) {

        return new AdAdapterModel(
                new FeaturesParams(
                        adSession.getEventBus(),
                        adSession.getScope(),
                        AdSdk.APPLOVIN,
                        Collections.emptyList(),
                        AdFormat.BANNER,
                        adSession.getMediatorData().getSdk(),
                        adSession.getMediatorData().getPlacementName(),
                        null
                )
        );
    }

    public final void loadConfig() {
        // The cast throws ClassCastException if the registry holds another config type for this
        // SDK and format.
        bannerConfig = (AdNetworkConfig9) AdSdkRegistry.getInstance().getConfig(AdSdk.APPLOVIN, AdFormat.BANNER);
    }

}
