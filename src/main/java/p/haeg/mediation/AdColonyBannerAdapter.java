package p.haeg.mediation;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.Collections;

/**
 * The AdColony banner verifier the router wraps: the banner (an AdColonyAdView) is held by
 * {@link NetworkAdHolder}, and the WebView it shows the ad in goes to the session, which judges the URLs it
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
        this.adObject = new NetworkAdHolder(mediatorExtraData, AdSdk.ADCOLONY);
    }

    @Override
    public void onAdLoaded(Object bannerObj) {
        super.onAdLoaded(bannerObj);
        int md = new RefGenericConfigAdNetworksDetails().getActualMd(adObject.getMediationSdk(), AdFormat.BANNER);
        ReflectionHelper.INSTANCE.findAsyncDirect(WebView.class, bannerObj, md, blockDetector::setWebView);
    }
}
