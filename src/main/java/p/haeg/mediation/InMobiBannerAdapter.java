package p.haeg.mediation;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.Collections;

public class InMobiBannerAdapter extends AdAdapter {

    public BannerConfig bannerConfig;

    public InMobiBannerAdapter(@NonNull AdSession params) {
        super(params, new AdAdapterModel(new FeaturesParams(params.getAdView(), params.getMediation(), AdSdk.INMOBI,
                        Collections.emptyList(), AdFormat.BANNER, params.getAdUnitParams().getAdUnitId(), params.getAdUnitParams().getPlacementId(), null)),
                false
        );
        // Config must be loaded before initialize, since loaded-ad handling reads bannerConfig.
        refreshConfig();
        initialize(params.getListener(), params.getAdUnitParams(), null, new AdEventSink());
    }

    @Override
    public void initBannerAd(Object issuer, AdPayload2 payload2) {
        this.adData = new InMobiBannerData(issuer, payload2, bannerConfig);
    }

    @Override
    public void onConfigUpdated() {
        refreshConfig();
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        // The banner WebView is found by reflection on each load and handed to friendly
        // observation; the search depth comes from the current config.
        ReflectionHelper.withField(ReflectionId.INMOBI_BANNER_WEBVIEW, WebView.class, ad, bannerConfig.getWebViewConfig().getActualMd(adData.getAdSdk(), AdFormat.BANNER), this.webViewObserver::startFriendlyObservation);
    }

    public final void refreshConfig() {
        this.bannerConfig = (BannerConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.INMOBI, AdFormat.BANNER);
    }

}
