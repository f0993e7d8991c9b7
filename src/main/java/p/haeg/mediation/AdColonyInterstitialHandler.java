package p.haeg.mediation;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.Collections;

/**
 * The AdColony interstitial verifier: the router's ADCOLONY interstitial entry, and what
 * {@link AdColonyInterstitialAdapter} builds when the ad opens. The ad shows in AdColony's own
 * activity; the WebView found there goes to the session. AdColony has no interstitial section in
 * the SDK configuration, so the search uses the details' default depth.
 */
public class AdColonyInterstitialHandler extends AdAdapter {

    public static final String AD_ACTIVITY = "com.adcolony.sdk.AdColonyInterstitialActivity";

    private final AdSdk sdk;
    private final String adActivity;
    private final boolean activityFromShown;

    public AdColonyInterstitialHandler(@NonNull AdSession adSession) {
        this(adSession, AdSdk.ADCOLONY, AD_ACTIVITY, AdFormat.INTERSTITIAL, true);
    }

    /** Another network's verifier of the same kind ({@link AdNetworkInstance}); activityFromShown: onAdDisplayed's argument, when an Activity, is the displayed activity. */
    protected AdColonyInterstitialHandler(@NonNull AdSession adSession, AdSdk sdk, String adActivity, AdFormat format, boolean activityFromShown) {
        super(adSession, new AdAdapterModel(new FeaturesParams(adSession.getEventBus(), adSession.getScope(), sdk, Collections.singletonList(adActivity), format, adSession.getMediatorData().getSdk(), adSession.getMediatorData().getPlacementName(), null)), false);
        this.sdk = sdk;
        this.adActivity = adActivity;
        this.activityFromShown = activityFromShown;
        loadAd(adSession.getLoadedAd(), adSession.getMediatorData(), null, null);
    }

    @Override
    public void bindAd(Object object, AdPayload2 mediatorExtraData) {
        this.adObject = new NetworkAdHolder(mediatorExtraData, sdk);
    }

    @Override
    public void onAdDisplayed(Object shown) {
        super.onAdDisplayed(shown);
        Activity activity = activityFromShown && shown instanceof Activity ? (Activity) shown : ActivityProvider.getCurrentActivity();
        if (activity == null || !adActivity.equals(activity.getClass().getName())) return;
        adObject.setActivity(activity);
        getListener().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
        int md = new RefGenericConfigAdNetworksDetails().getActualMd(adObject.getMediationSdk(), adFormat);
        ReflectionHelper.INSTANCE.findAsyncDirect(WebView.class, activity, md, blockDetector::setWebView);
    }
}
