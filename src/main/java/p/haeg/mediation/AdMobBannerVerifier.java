/*
 * Verifies AdMob banner ads. On construction it builds the adapter model for the banner format,
 * reads the registry's AdMob banner config, and hands the already loaded ad to loadAd. bindAd
 * wraps the raw ad in an AdMobBannerAd that carries the current config. onAdLoaded then looks up
 * the banner's WebView asynchronously by reflection and passes the result to a callback built
 * around blockDetector.
 */
package p.haeg.mediation;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.Collections;

public class AdMobBannerVerifier extends AdAdapter {
    public AdMobBannerConfig config;

    public AdMobBannerVerifier(@NonNull AdSession adSession) {

        super(adSession, new AdAdapterModel(
                new FeaturesParams(adSession.getEventBus(),
                        adSession.getScope(),
                        AdSdk.ADMOB,
                        Collections.emptyList(),
                        AdFormat.BANNER,
                        adSession.getMediatorData().getSdk(),
                        adSession.getMediatorData().getPlacementName(),
                        null
                )), false);
        // Runs before loadAd so that config is set by the time bindAd or onAdLoaded read it.
        loadConfig();
        loadAd(adSession.getLoadedAd(), adSession.getMediatorData(), null, new AdEventSink());
    }

    @Override
    public void bindAd(Object impl, AdPayload2 mediatorData) {
        this.adObject = new AdMobBannerAd(impl, mediatorData, config);
    }

    @Override
    public void onPrepared() {
        loadConfig();
    }

    @Override
    public void onAdLoaded(Object impl) {
        super.onAdLoaded(impl);
        // The reflection metadata comes from the WebView section of config, chosen for this ad's
        // mediation SDK and the banner format.
        ReflectionHelper.findAsync(ReflectionId.ADMOB_BANNER_WEBVIEW, WebView.class, impl, this.config.getWvConfig().getActualMd(this.adObject.getMediationSdk(), AdFormat.BANNER), new ab$$ExternalSyntheticLambda0(this.blockDetector, 0));
    }

    public final void loadConfig() {
        this.config = (AdMobBannerConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.ADMOB, AdFormat.BANNER);
    }
}
