/*
 * Adapts an AppLovin rewarded ad for ad checking, wiring reflection lookups, a player description
 * and an activity poller into the shared adapter base. On load it binds the ad object, extracts
 * URLs from the ad data as tracking keys and reports the ad as not verified, with validation left
 * to display. On display it looks for the ad WebView and scans it for blocked content. It then
 * polls for the AppLovin fullscreen activity to find the player view and, if still needed, the
 * WebView. The config is read in the constructor and again in onPrepared, and playerTracker
 * receives network details in onDestroy.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.applovin.adview.AppLovinFullscreenActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

public class AppLovinRewardedAdapter3 extends AdAdapter {

    public RewardedAdConfig rewardedConfig;

    /**
     * URLs found in the loaded ad data; null until onAdLoaded and emptied by releaseResources.
     */
    public Set<String> trackingKeys;

    public AppLovinRewardedAdapter3(@NonNull AdSession adSession) {
        // Passes false here, where the banner adapter passes whether the session has mediation
        // events.
        super(adSession, buildParams(adSession), false);
        playerTracker = new AppLovinDataLoader(adSession.getMediatorData().getSdk());
        loadConfig();
        loadAd(adSession.getLoadedAd(), adSession.getMediatorData(), null, null);
    }

    @Override
    public void onPrepared() {
        loadConfig();
    }

    @Override
    public void bindAd(Object loadedAd, AdPayload2 mediatorData) {
        AdDataHolder bridgeAd = getAdSession().getAdView();
        // Without an ad view from the session no ad object is built, and adObject keeps its
        // earlier value.
        if (bridgeAd == null) return;
        // Throws ClassCastException if the session's ad view is not an AdWrapperProvider.
        adObject = new AppLovinRewardedAdapter(loadedAd, mediatorData, null, (AdWrapperProvider) bridgeAd);
    }

    @Override
    public void onAdDisplayed(Object ad) {
        super.onAdDisplayed(ad);
        // Synchronous reflection lookup, unlike the banner's asynchronous one; it may give null,
        // and then onFullscreenReady searches the activity instead.
        WebView displayedWebView = ReflectionHelper.findInstance(ReflectionId.APPLOVIN_REWARDED_WEBVIEW, WebView.class, ad, rewardedConfig.getWebViewConfig().getActualMd(adObject.getMediationSdk(), AdFormat.REWARDED));

        if (displayedWebView != null) {
            blockDetector.setWebView(displayedWebView);
            if (trackingKeys != null) {
                hasBlockedContentInWebView(new WeakReference<>(displayedWebView), trackingKeys);
            }
        }

        // Polling is skipped unless one of the two AppLovin fullscreen activity names is
        // available.
        if (!containsAvailableActivity(getFullscreenActivityNames())) return;

        // Poll until the AppLovin fullscreen activity is on screen
        PollerRunner.Companion.startPolling(
                new DynamicPoller(
                        rewardedConfig.getDynamicPollerConfig().getInitialDelayMS(),
                        rewardedConfig.getDynamicPollerConfig().getTimeoutMS(),
                        rewardedConfig.getDynamicPollerConfig().getDelayMultiplayer(),
                        getAdSession().getScope(),
                        Dispatchers.getMain(),
                        Dispatchers.getDefault(),
                        "q3",
                        "AppLovinFullscreenActivity"),
                AppLovinRewardedAdapter3::getFullscreenActivity,
                activity -> onFullscreenReady(displayedWebView, activity)
        );
    }

    @Override
    public void onAdLoaded(Object lastLoadedAd) {
        super.onAdLoaded(lastLoadedAd);
        adObject.onAdLoaded(lastLoadedAd);
        AdDataHolder adDataHolder = adObject.getDataHolder();
        Object jsonData = adDataHolder != null ? adDataHolder.getData() : null;
        // A null string is passed when there is no data holder or no data.
        trackingKeys = AppUtils.extractUrlsFromString(jsonData != null ? jsonData.toString() : null);
        // The reason names validation at display time, which matches the WebView scan done in
        // onAdDisplayed.
        getAdSession().getEventsBridge().reportNotVerified(getAdSession().getMediatorData().getAdRefObject(), AdFormat.REWARDED, AdSdk.APPLOVIN, getAdSession().getMediatorData().getPlacementName(), DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, getAdSession().getMediationEvents(), getAdSession().getPublisherListener());
    }

    public final void loadConfig() {
        rewardedConfig = (RewardedAdConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.APPLOVIN, AdFormat.REWARDED);
    }

    public final AppLovinDataLoader playerTracker;

    public static AdAdapterModel buildParams(AdSession adSession) {

        return new AdAdapterModel(
                new FeaturesParams(
                        adSession.getEventBus(),
                        adSession.getScope(),
                        AdSdk.APPLOVIN,
                        getFullscreenActivityNames(),
                        AdFormat.REWARDED,
                        adSession.getMediatorData().getSdk(),
                        adSession.getMediatorData().getPlacementName(),
                        createPlayer(adSession)
                )
        );
    }

    public static AdObjectHandler createPlayer(AdSession adSession) {
        // A supported SDK version gets an audio-track player lookup wrapped in AdFormatDetails;
        // any other version gets a media-player lookup wrapped in VideoPlayerAdapter.
        if (AdUtils.INSTANCE.isSdkVersionSupported(AdNetworkAdapter05.Companion.getVersion())) {
            return new AdFormatDetails(createMraidPlayer(adSession, ReflectionId.APPLOVIN_REWARDED_MRAID_AUDIO_TRACK));
        } else {
            return new VideoPlayerAdapter(createMraidPlayer(adSession, ReflectionId.APPLOVIN_REWARDED_MRAID_MEDIA_PLAYER));
        }
    }

    public static PlayerParams createMraidPlayer(AdSession adSession, ReflectionId viewType) {
        // The reflection id's string form doubles as the player's name argument, with the data
        // type fixed to MRAID and the config owner to AD.
        return new PlayerParams(
                AdSdk.APPLOVIN,
                AdFormat.REWARDED,
                AdDataType.MRAID,
                adSession.getScope(),
                viewType,
                Dispatchers.getDefault(),
                Dispatchers.getMain(),
                viewType.toString(),
                PlayerConfigOwner.AD,
                null
        );
    }

    /**
     * Builds a fresh two-entry list on each call, for the plain and themed fullscreen activities;
     * it feeds both the feature params and the display-time check.
     */
    public static List<String> getFullscreenActivityNames() {
        List<String> activityNames = new ArrayList<>();
        activityNames.add("com.applovin.adview.AppLovinFullscreenActivity");
        activityNames.add("com.applovin.adview.AppLovinFullscreenThemedActivity");
        return activityNames;
    }

    @Override
    public void onDestroy() {
        // Hands the AppLovin network details and the mediator data to playerTracker when the
        // adapter is destroyed.
        playerTracker.loadData(rewardedConfig.getAdNetworkDetails(), getAdSession().getMediatorData());
    }

    public static AppLovinFullscreenActivity getFullscreenActivity() {
        // Gives null while the current activity is not an AppLovinFullscreenActivity;
        // onFullscreenReady does nothing for null.
        Activity activity = ActivityProvider.getCurrentActivity();
        if (activity instanceof AppLovinFullscreenActivity) {
            return (AppLovinFullscreenActivity) activity;
        }
        return null;
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        if (trackingKeys != null) {
            // Clears the set in place rather than nulling it, so later null checks still pass but
            // find no keys.
            trackingKeys.clear();
        }
    }

    /**
     * Poller callback written for Kotlin, so it must return Unit; a null activity skips every
     * step.
     */
    private Unit onFullscreenReady(WebView displayedWebView, AppLovinFullscreenActivity activity) {
        if (activity != null) {
            // The player view is searched by the package keys of the MRAID player config.
            final View playerView = ViewFinder.find(activity, rewardedConfig.getAdPlayerConfig(AdDataType.MRAID).getPlayerViewPackageKeys().toArray(new String[0]));
            if (playerView != null) {
                getListener().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, playerView);
            }
            // adObject gets the activity before ON_AD_ACTIVITY_DISPLAYED is dispatched.
            adObject.setActivity(activity);
            getListener().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
            // No WebView was found on display, so look it up in the activity
            if (displayedWebView == null) {
                final WebView foundWebview = WebViewFinder.find(activity);
                // setWebView receives the finder's result even when no WebView was found.
                blockDetector.setWebView(foundWebview);
                if (trackingKeys != null) {
                    hasBlockedContentInWebView(new WeakReference<>(foundWebview), trackingKeys);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
