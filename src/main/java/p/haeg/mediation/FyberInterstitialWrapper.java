/*
 * Tracks a Fyber interstitial so that its web view can be inspected once it appears. The
 * constructor registers the Fyber fullscreen activity class as the player view package, fetches
 * the Fyber interstitial config, and starts loading. Both onAdLoaded and onAdDisplayed can start a
 * web view extraction request: the first uses the ad view's spot, the second uses the current
 * Fyber fullscreen activity. Each request uses the metadata of interstitialFormat.
 */
package p.haeg.mediation;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity;

public class FyberInterstitialWrapper extends AdAdapter {

    public FyberInterstitialConfig interstitialFormat;

    public FyberInterstitialWrapper(@NonNull AdSession adSession) {
        // The final false is passed to the super constructor; its meaning is defined there.
        super(adSession, new AdAdapterModel(new FeaturesParams(
                adSession.getEventBus(),
                adSession.getScope(),
                AdSdk.FYBER,
                ClassFinder.wrapInList("com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity"),
                AdFormat.INTERSTITIAL,
                adSession.getMediatorData().getMediationSdk(),
                adSession.getMediatorData().getAdUnitId(),
                null)),
                false);
        // interstitialFormat is filled before loading so notifyAdDisplayed can read its metadata.
        // onPrepared refreshes it.
        initFormat();
        loadAd(adSession.getLoadedAd(), adSession.getMediatorData(), null, null);
    }

    @Override
    public void onPrepared() {
        initFormat();
    }

    @Override
    public void bindAd(Object adObject, AdPayload2 data) {
        // The session's ad view is cast to FyberAdData and handed to the ad object together with
        // the ad.
        this.adObject = new FyberAdObject(adObject, data, (FyberAdData) getAdSession().getAdView());
    }

    @Override
    public void onAdLoaded(Object adObject) {
        super.onAdLoaded(adObject);

        FyberAdData adView = (FyberAdData) getAdSession().getAdView();
        // Extraction starts at load time only when the ad view and its spot both exist. Otherwise
        // it waits for onAdDisplayed.
        if (adView != null && adView.getSpot() != null) {
            notifyAdDisplayed(adView.getSpot(), "onAdLoaded");
        }
    }

    @Override
    public void onAdDisplayed(Object result) {
        super.onAdDisplayed(result);
        // The class check guards the instanceof tests below, which reference the Fyber activity
        // class, so they only run when that class is present at runtime.
        if(AppUtils.classExists("com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity")) {
            Activity activity = ActivityProvider.getCurrentActivity();
            if (activity instanceof InneractiveFullscreenAdActivity) {
                adObject.setActivity(activity);
            }
            // The current activity is dispatched even when it is not the Fyber one, or is null.
            getEventDispatcher().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
            if (activity instanceof InneractiveFullscreenAdActivity) {
                notifyAdDisplayed(activity, "onAdDisplayed");
            }
        }
    }

    /**
     * methodName records which callback started the extraction: "onAdLoaded" or "onAdDisplayed".
     */
    public final void notifyAdDisplayed(Object data, String methodName) {
        AdExtractionRequest extractionRequest = new AdExtractionRequest(
                getAdSession().getScope(),
                ReflectionId.FYBER_INTERSTITIAL_WEBVIEW,
                data,
                interstitialFormat.getMetadata().getActualMd(adObject.getMediationSdk(), AdFormat.INTERSTITIAL),
                blockDetector,
                FyberInterstitialWrapper.class,
                methodName,
                null);
        getDataStore().start(extractionRequest);
    }

    public final void initFormat() {
        interstitialFormat = (FyberInterstitialConfig) AdSdkRegistry.getInstance().getProvider(AdSdk.FYBER, AdFormat.INTERSTITIAL);
    }
}
