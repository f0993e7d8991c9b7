package p.haeg.mediation;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.Collections;

/**
 * The Unity banner verifier the router wraps: its holder is {@link UnityBannerAdapter} (the
 * banner's response, placement id and tag, read by {@link UnityBannerLoader}), and the banner's
 * WebView, found within the Unity banner configuration's "wv" depth, goes to the session.
 */
public class UnityBannerVerifier extends AdAdapter {

    public UnityAdConfig unityConfig;

    public UnityBannerVerifier(@NonNull AdSession adSession) {
        super(adSession, new AdAdapterModel(new FeaturesParams(adSession.getEventBus(), adSession.getScope(), AdSdk.UNITY, Collections.emptyList(), AdFormat.BANNER, adSession.getMediatorData().getSdk(), adSession.getMediatorData().getPlacementName(), null)), false);
        // The config is read before loadAd, since bindAd hands it to the holder.
        initConfig();
        loadAd(adSession.getLoadedAd(), adSession.getMediatorData(), null, new AdEventSink());
    }

    @Override
    public void bindAd(Object object, AdPayload2 mediatorExtraData) {
        this.adObject = new UnityBannerAdapter(object, mediatorExtraData, unityConfig);
    }

    @Override
    public void onPrepared() {
        initConfig();
    }

    @Override
    public void onAdLoaded(Object bannerObj) {
        super.onAdLoaded(bannerObj);
        Integer md = unityConfig.getWebViewConfig().getActualMd(adObject.getMediationSdk(), AdFormat.BANNER);
        ReflectionHelper.INSTANCE.findAsyncDirect(WebView.class, bannerObj, md, blockDetector::setWebView);
    }

    public final void initConfig() {
        Object config = AdSdkRegistry.getInstance().getConfig(AdSdk.UNITY, AdFormat.BANNER);
        // Without a Unity banner section the configuration's defaults apply.
        this.unityConfig = config instanceof UnityAdConfig ? (UnityAdConfig) config : new UnityAdConfig(null);
    }
}
