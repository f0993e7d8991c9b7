/*
 * Verifies Unity interstitial ads shown in AdUnitActivity, using a playback tracker for MRAID
 * data. On load it gives Unity's current WebView to blockDetector. On display it dispatches
 * activity and player events, gives the current activity to the ad object and collects URLs from
 * it asynchronously. If the collected URLs contain blocked content, the activity is finished.
 * config, reloaded in onPrepared, supplies the metadata for URL collection.
 */
package p.haeg.mediation;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.unity3d.services.core.webview.WebView;
import com.unity3d.services.core.webview.WebViewApp;

import java.util.Set;

import kotlinx.coroutines.Dispatchers;

public class UnityInterstitialVerifier extends AdAdapter {
    public InterstitialConfig5 config;

    public static AdAdapterModel createAdData(AdSession adSession) {
        return new AdAdapterModel(
                new FeaturesParams(
                        adSession.getEventBus(),
                        adSession.getScope(),
                        AdSdk.UNITY,
                        ClassFinder.wrapInList("com.unity3d.services.ads.adunit.AdUnitActivity"),
                        AdFormat.INTERSTITIAL,
                        adSession.getMediatorData().getSdk(),
                        adSession.getMediatorData().getPlacementName(),
                        createAdapter(adSession)
                ));
    }

    public static AdObjectHandler createAdapter(AdSession adSession) {
        // The tracker is built with ReflectionId.UNCACHEABLE and a null in place of a name string.
        return new UnityVideoPlaybackTracker(new PlayerParams(
                AdSdk.UNITY,
                AdFormat.INTERSTITIAL,
                AdDataType.MRAID,
                adSession.getScope(),
                ReflectionId.UNCACHEABLE,
                Dispatchers.getDefault(),
                Dispatchers.getMain(),
                null,
                PlayerConfigOwner.AD,
                null));
    }

    @Override
    public void onPrepared() {
        // Refreshes config before preparing the ad object, so a registry change made after
        // construction reaches the later display handling.
        loadConfig();
        adObject.prepare();
    }

    @Override
    public void bindAd(Object impl, AdPayload2 mediatorData) {
        this.adObject = new UnityInterstitialAd(impl, mediatorData);
    }

    @Override
    public void onAdDisplayed(Object ad) {
        super.onAdDisplayed(ad);

        Activity activity = ActivityProvider.getCurrentActivity();
        // Both events are dispatched with the current activity even when it is null; only the
        // steps below require a non-null activity.
        getEventDispatcher().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
        getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, activity);
        if (activity != null) {
            adObject.setActivity(activity);
            // The callback receives the collected URL set and may finish this same activity.
            ActivityDisplayHelper.collectUrlsAsync(activity, config.getActivityDetails().getActualMd(adObject.getMediationSdk(), AdFormat.INTERSTITIAL), urls -> finishActivityIfNeeded(activity, urls));
        }
    }

    private void finishActivityIfNeeded(Activity activity, Set<String> collectedUrls) {
        // The activity is finished only when hasBlockedContent reports a match; otherwise it stays
        // open. The finish call runs through AppUtils.executeSafely.
        if (hasBlockedContent(collectedUrls)) {
            AppUtils.executeSafely(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }

    public UnityInterstitialVerifier(@NonNull AdSession adSession) {
        super(adSession, createAdData(adSession), false);
        loadConfig();
        loadAd(adSession.getLoadedAd(), adSession.getMediatorData(), null, null);
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);

        // The WebView comes from Unity's current WebViewApp, not from the loaded ad object.
        WebView wv = WebViewApp.getCurrentApp().getWebView();
        blockDetector.setWebView(wv);
    }

    public final void loadConfig() {
        this.config = (InterstitialConfig5) AdSdkRegistry.getInstance().getConfig(AdSdk.UNITY, AdFormat.INTERSTITIAL);
    }
}
