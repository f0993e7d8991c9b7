package p.haeg.mediation;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.Collections;

/**
 * The Mintegral banner verifier the router wraps: its holder is {@link MintegralBannerVerifier}
 * (the banner's campaign), and the banner's WebView, found within the configuration's "wv" depth,
 * goes to the session, as {@link MesonBannerAd} does for Meson.
 */
public class MintegralBannerAdapter extends AdAdapter {

    public BannerConfig2 mintegralConfig;

    public MintegralBannerAdapter(@NonNull AdSession adSession) {
        super(adSession, new AdAdapterModel(new FeaturesParams(adSession.getEventBus(), adSession.getScope(), AdSdk.MINTEGRAL, Collections.emptyList(), AdFormat.BANNER, adSession.getMediatorData().getSdk(), adSession.getMediatorData().getPlacementName(), null)), false);
        // The config is read before loadAd, since bindAd hands it to the holder.
        initConfig();
        loadAd(adSession.getLoadedAd(), adSession.getMediatorData(), null, new AdEventSink());
    }

    @Override
    public void bindAd(Object object, AdPayload2 mediatorExtraData) {
        this.adObject = new MintegralBannerVerifier(object, mediatorExtraData, mintegralConfig);
    }

    @Override
    public void onPrepared() {
        initConfig();
    }

    @Override
    public void onAdLoaded(Object bannerObj) {
        super.onAdLoaded(bannerObj);
        // Without a configuration the WebView search has no depth, and the banner is judged by its
        // campaign alone.
        if (mintegralConfig == null) return;
        Integer md = mintegralConfig.getNetworkDetails().getActualMd(adObject.getMediationSdk(), AdFormat.BANNER);
        ReflectionHelper.INSTANCE.findAsyncDirect(WebView.class, bannerObj, md, blockDetector::setWebView);
    }

    public final void initConfig() {
        this.mintegralConfig = (BannerConfig2) AdSdkRegistry.getInstance().getConfig(AdSdk.MINTEGRAL, AdFormat.BANNER);
    }
}
