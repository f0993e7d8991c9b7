package p.haeg.mediation;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.Collections;

/**
 * The Vungle banner verifier ({@link BannerAdContext}'s instance): the banner's ad is read by the
 * Vungle ad reader ({@link InterstitialTracker}, kept as the session's ad data), held by
 * {@link VungleAdAdapter}, and the WebView the banner shows goes to the session, found within the
 * Vungle banner configuration's depth.
 */
public class VungleBannerHandler extends AdAdapter {

    public VungleBannerHandler(@NonNull AdSession session) {
        super(session, new AdAdapterModel(new FeaturesParams(session.getEventBus(), session.getScope(), AdSdk.VUNGLE, Collections.emptyList(), AdFormat.BANNER, session.getMediatorData().getSdk(), session.getMediatorData().getPlacementName(), null)), false);
        InterstitialTracker tracker = new InterstitialTracker(AdFormat.BANNER);
        tracker.extractData(new WeakReference<>(session.getLoadedAd()));
        session.setAdView(tracker);
        loadAd(session.getLoadedAd(), session.getMediatorData(), null, new AdEventSink());
    }

    @Override
    public void bindAd(Object ad, AdPayload2 adPayload) {
        adObject = new VungleAdAdapter(ad, adPayload, AdFormat.BANNER, (InterstitialTracker) getAdSession().getAdView());
    }

    @Override
    public void onAdLoaded(Object bannerObj) {
        super.onAdLoaded(bannerObj);
        VungleConfig config = VungleAdResolver.INSTANCE.findConfig(AdFormat.BANNER);
        int md = (config != null ? config.getGenericConfig() : new com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails())
                .getActualMd(adObject.getMediationSdk(), AdFormat.BANNER);
        ReflectionHelper.INSTANCE.findAsyncDirect(WebView.class, bannerObj, md, blockDetector::setWebView);
    }
}
