/*
 * Adapter for Unity rewarded ads. At load time it reports the ad as not verified with
 * AD_VALIDATED_ON_DISPLAY, leaving the checks to display time. When the ad shows, it dispatches
 * activity events, looks up the ad's WebView in the current activity for the block detector, and
 * collects URLs from the activity in the background, finishing the activity if they hold blocked
 * content. Its configuration is the Unity rewarded entry from AdSdkRegistry, reloaded on prepare.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.Set;

import kotlinx.coroutines.Dispatchers;

public class UnityRewardedAdapter extends AdAdapter {
    public UnityRewardedConfig unityConfig;

    /**
     * Names the Unity ad activity class for the feature setup and attaches the player tracker
     * built by buildPlayerConfig.
     */
    public static AdAdapterModel buildAdSetup(AdSession params) {
        FeaturesParams setup = new FeaturesParams(
                params.getEventBus(),
                params.getScope(),
                AdSdk.UNITY,
                ClassFinder.wrapInList("com.unity3d.services.ads.adunit.AdUnitActivity"),
                AdFormat.REWARDED,
                params.getMediatorData().getSdk(),
                params.getMediatorData().getPlacementName(),
                buildPlayerConfig(params)
        );
        return new AdAdapterModel(setup);
    }

    public static AdObjectHandler buildPlayerConfig(AdSession params) {
        // MRAID data with ReflectionId.UNCACHEABLE, background work on the default dispatcher and
        // results on the main one, owned by the AD player config.
        PlayerParams setup = new PlayerParams(
                AdSdk.UNITY,
                AdFormat.REWARDED,
                AdDataType.MRAID,
                params.getScope(),
                ReflectionId.UNCACHEABLE,
                Dispatchers.getDefault(),
                Dispatchers.getMain(),
                null,
                PlayerConfigOwner.AD,
                null
        );
        return new UnityVideoPlaybackTracker(setup);
    }


    public UnityRewardedAdapter(@NonNull AdSession params) {
        super(params, buildAdSetup(params), false);
        // Loaded before loadAd, so unityConfig is set for anything loadAd triggers; the ad is
        // loaded as REWARDED_AD_HTML.
        loadConfig();
        loadAd(
                params.getLoadedAd(),
                params.getMediatorData(),
                VastType.REWARDED_AD_HTML,
                null
        );
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        AdPayload2 extraData = getAdSession().getMediatorData();
        String placementName = extraData.getPlacementName();
        DirectMediationAdNotVerifyReason reason = DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY;
        AdEventsBridge eventBridge = getAdSession().getEventsBridge();
        AdFormat format = AdFormat.REWARDED;
        // Validation is deferred, so the ad is reported as not verified at load time with the
        // placement name from the mediator data.
        eventBridge.reportNotVerified(getAdSession().getMediatorData().getAdRefObject(), format, AdSdk.UNITY, placementName,
                reason, getAdSession().getMediationEvents(), getAdSession().getPublisherListener());

    }

    @Override
    public void onAdDisplayed(Object ad) {
        super.onAdDisplayed(ad);
        Activity activity = ActivityProvider.getCurrentActivity();

        // Both events are sent even when no activity is current, in which case they carry null.
        getEventDispatcher().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
        getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, activity);
        if (activity != null) {
            adObject.setActivity(activity);
            // This lookup runs synchronously and uses the details entry's getActualMd value; the
            // URL collection below uses the config entry's value instead.
            WebView view = ReflectionHelper.findInstance(ReflectionId.UNITY_REWARDED_WEBVIEW, WebView.class, activity, unityConfig.getDetails().getActualMd(adObject.getAdNetworkSdk(), AdFormat.REWARDED));
            blockDetector.setWebView(view);
            ActivityDisplayHelper.collectUrlsAsync(activity, unityConfig.getConfig().getActualMd(adObject.getAdNetworkSdk(), AdFormat.REWARDED), (set) -> handleAdResult(activity, set));
        }
    }

    private void handleAdResult(Activity activity, Set<String> set) {
        // Finishing the activity closes a displayed ad whose collected URLs contain blocked
        // content; the call goes through executeSafely.
        if (hasBlockedContent(set)) {
            AppUtils.executeSafely(activity::finish);
        }
    }

    @Override
    public void bindAd(Object loadedAd, AdPayload2 extraData) {
        adObject = new UnityRewardedAd(loadedAd, extraData);
    }

    @Override
    public void onPrepared() {
        // Reloads the registry config before the ad object prepares.
        loadConfig();
        adObject.prepare();
    }

    public final void loadConfig() {
        unityConfig = (UnityRewardedConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.UNITY, AdFormat.REWARDED);
    }
}
