/*
 * Adapts a Meson banner ad. The constructor builds feature params from the session's mediator
 * data, loads the Meson banner config, and then loads the session's ad. bindAd wraps the ad with
 * that config in a BannerAdapter. onAdLoaded starts an asynchronous WebView search inside the
 * banner and hands any result to blockDetector.
 */
package p.haeg.mediation;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.Collections;

public class MesonBannerAd extends AdAdapter {

    public BannerConfig4 mesonConfig;

    public MesonBannerAd(@NonNull AdSession adSession) {
        super(adSession, new AdAdapterModel(new FeaturesParams(adSession.getEventBus(), adSession.getScope(), AdSdk.MESON, Collections.emptyList(), AdFormat.BANNER, adSession.getMediatorData().getSdk(), adSession.getMediatorData().getPlacementName(), null)), false);
        // The config is loaded before loadAd, so mesonConfig is already set during the load.
        initConfig();
        loadAd(adSession.getLoadedAd(), adSession.getMediatorData(), null, new AdEventSink());
    }

    @Override
    public void bindAd(Object object, AdPayload2 mediatorExtraData) {
        this.adObject = new BannerAdapter(object, mediatorExtraData, mesonConfig);
    }

    @Override
    public void onPrepared() {
        // Read again on prepare, so the config currently in the registry is used.
        initConfig();
    }

    @Override
    public void onAdLoaded(Object bannerObj) {
        super.onAdLoaded(bannerObj);
        // The web view section's value for this mediation SDK and banner format is passed to the
        // search.
        Integer md = mesonConfig.getWebViewConfig().getActualMd(adObject.getMediationSdk(), AdFormat.BANNER);
        ReflectionHelper.INSTANCE.findAsyncDirect(WebView.class, bannerObj, md, blockDetector::setWebView);
    }

    public final void initConfig(){
        // The registry must hold a BannerConfig4 for Meson banners; any other type throws
        // ClassCastException.
        this.mesonConfig = (BannerConfig4) AdSdkRegistry.getInstance().getConfig(AdSdk.MESON, AdFormat.BANNER);
    }

}
