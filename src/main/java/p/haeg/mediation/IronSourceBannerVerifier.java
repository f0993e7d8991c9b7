package p.haeg.mediation;

import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.Collections;

/**
 * The ironSource banner verifier the router wraps (ironSource's banner layout, from
 * {@link IronSourceBannerAdapter}): the winning bid's creative id is read by
 * {@link IronSourceBannerData} (its auction request found under the configuration's "obj" key for
 * the placement), and the banner's WebView goes to the session.
 */
public class IronSourceBannerVerifier extends AdAdapter {

    public IronSourceBannerVerifier(@NonNull AdSession adSession) {
        super(adSession, new AdAdapterModel(new FeaturesParams(adSession.getEventBus(), adSession.getScope(), AdSdk.IRONSOURCE, Collections.emptyList(), AdFormat.BANNER, adSession.getMediatorData().getSdk(), adSession.getMediatorData().getPlacementName(), null)), false);
        loadAd(adSession.getLoadedAd(), adSession.getMediatorData(), null, new AdEventSink());
    }

    @Override
    public void bindAd(Object object, AdPayload2 mediatorExtraData) {
        Object config = AdSdkRegistry.getInstance().getConfig(AdSdk.IRONSOURCE, AdFormat.BANNER);
        // Without an ironSource banner section there is no key to find the bid by.
        IronSourceBannerData data = config instanceof IronSourceData
                ? new IronSourceBannerData((IronSourceData) config, mediatorExtraData.getSdk(), AdFormat.BANNER, mediatorExtraData.getPlacementName())
                : null;
        this.adObject = new Holder(mediatorExtraData, data);
    }

    @Override
    public void onAdLoaded(Object bannerObj) {
        super.onAdLoaded(bannerObj);
        int md = new RefGenericConfigAdNetworksDetails().getActualMd(adObject.getMediationSdk(), AdFormat.BANNER);
        ReflectionHelper.INSTANCE.findAsyncDirect(WebView.class, bannerObj, md, blockDetector::setWebView);
    }

    /** The banner's unit, mediation and view from the mediator data; its creative id from the bid. */
    public static class Holder extends NetworkAdHolder {
        @Nullable public final IronSourceBannerData bannerData;

        public Holder(@NonNull AdPayload2 mediatorData, @Nullable IronSourceBannerData bannerData) {
            super(mediatorData, AdSdk.IRONSOURCE);
            this.bannerData = bannerData;
        }

        @Override
        public void onAdLoaded(@Nullable Object adObject) {
            if (bannerData != null && adObject != null) bannerData.extractData(new WeakReference<>(adObject));
        }

        @Nullable
        @Override
        public AdDataHolder getDataHolder() {
            return bannerData;
        }

        @Nullable
        @Override
        public String extractData(@Nullable Object value) {
            String key = super.extractData(value);
            return !TextUtils.isEmpty(key) || bannerData == null ? key : bannerData.getCreativeId();
        }

        @Override
        public void releaseResources() {
            if (bannerData != null) bannerData.clearBid();
            super.releaseResources();
        }
    }
}
