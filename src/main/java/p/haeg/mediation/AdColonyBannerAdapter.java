package p.haeg.mediation;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.Collections;

/**
 * The AdColony banner verifier the router wraps: the banner (an AdColonyAdView) is held by
 * {@link Holder}, and the WebView it shows the ad in goes to the session, which judges the URLs it
 * loads. AdColony has no banner section in the SDK configuration, so the search uses the details'
 * default depth.
 */
public class AdColonyBannerAdapter extends AdAdapter {

    public AdColonyBannerAdapter(@NonNull AdSession adSession) {
        super(adSession, new AdAdapterModel(new FeaturesParams(adSession.getEventBus(), adSession.getScope(), AdSdk.ADCOLONY, Collections.emptyList(), AdFormat.BANNER, adSession.getMediatorData().getSdk(), adSession.getMediatorData().getPlacementName(), null)), false);
        loadAd(adSession.getLoadedAd(), adSession.getMediatorData(), null, new AdEventSink());
    }

    @Override
    public void bindAd(Object object, AdPayload2 mediatorExtraData) {
        this.adObject = new Holder(mediatorExtraData);
    }

    @Override
    public void onAdLoaded(Object bannerObj) {
        super.onAdLoaded(bannerObj);
        int md = new RefGenericConfigAdNetworksDetails().getActualMd(adObject.getMediationSdk(), AdFormat.BANNER);
        ReflectionHelper.INSTANCE.findAsyncDirect(WebView.class, bannerObj, md, blockDetector::setWebView);
    }

    /** The banner's unit, mediation and view, from the mediator data. */
    public static class Holder extends BaseBannerAdapter {
        public final AdPayload2 mediatorData;

        public Holder(@NonNull AdPayload2 mediatorData) {
            this.mediatorData = mediatorData;
        }

        @Override
        public void onAdLoaded(@Nullable Object adObject) {
        }

        @Override
        public void reset() {
        }

        @Nullable
        @Override
        public String getLabel() {
            return null;
        }

        @Nullable
        @Override
        public AdDataHolder getDataHolder() {
            return null;
        }

        @Override
        public void prepare() {
        }

        @Override
        public void releaseResources() {
            mediatorData.clear();
        }

        @Nullable
        @Override
        public String extractData(@Nullable Object value) {
            return mediatorData.resolveNetworkKey(mediatorData.getSdk(), AdSdk.ADCOLONY);
        }

        @NonNull
        @Override
        public String getAdUnitId() {
            return mediatorData.getPlacementName();
        }

        @NonNull
        @Override
        public AdSdk getMediationSdk() {
            return mediatorData.getSdk();
        }

        @NonNull
        @Override
        public AdSdk getAdNetworkSdk() {
            return AdSdk.ADCOLONY;
        }

        @Nullable
        @Override
        public ViewGroup getAdView() {
            return mediatorData.getAdRefObject() instanceof ViewGroup ? (ViewGroup) mediatorData.getAdRefObject() : null;
        }

        @Nullable
        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public void setActivity(Activity activity) {
        }

        @Nullable
        @Override
        public String getCreativeId() {
            return mediatorData.getCreativeId();
        }

        @NonNull
        @Override
        public AdSize2 getAdSize() {
            return mediatorData.getSizeOrDefault(AdFormat.BANNER);
        }
    }
}
