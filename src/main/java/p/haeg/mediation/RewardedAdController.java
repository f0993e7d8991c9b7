/*
 * Rewarded-ad handler for AppLovin. The constructor builds the adapter model, with features
 * holding the two AppLovin full-screen activity names and a player picked by SDK version, loads
 * the rewarded config from the registry, then loads the session's ad. On display it dispatches
 * events. If containsAvailableActivity accepts the listed names, it tracks the current activity,
 * starting WebView data extraction and looking up the player view. With no current activity yet,
 * it polls until one appears. onDestroy passes the network details to the data loader.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.applovin.adview.AppLovinFullscreenActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;

import org.json.JSONObject;

public class RewardedAdController extends AdNetworkAdapterBase {

    public final AppLovinDataLoader playerHelper;
    public RewardedAdConfig rewardedConfig;

    public RewardedAdController(@NonNull AdSession loadedAd) {
        super(loadedAd, createAdData(loadedAd));
        playerHelper = new AppLovinDataLoader(loadedAd.getMediatorData().getSdk());
        // rewardedConfig is assigned before the ad is loaded; the display, polling and destroy
        // paths all read it.
        loadConfig();
        loadAd(loadedAd.getLoadedAd(), loadedAd.getMediatorData(), null);
    }

    @Override
    public void bindAd(Object adToDisplay, AdPayload2 adPayload) {
        final AdDataHolder adRef = getNetworkParams().getAdView();
        // Without an ad view holder adObject keeps its previous value.
        if (adRef == null) {
            return;
        }
        adObject = new AppLovinRewardedAdapter(adToDisplay, adPayload, VastType.REWARDED_AD_JSON, (AdWrapperProvider) adRef);
    }

    @Nullable
    @Override
    public Object getAdData(@Nullable Object ad, @Nullable String className) {
        // The ad is returned unchanged; className is not used.
        return ad;
    }

    @Nullable
    @Override
    public Object findAdView(@Nullable Object ad) {
        return null;
    }

    public void onAdDisplayed(@Nullable Object e) {
        // ON_AD_DISPLAYED is dispatched before the activity check, so it fires even when none of
        // the listed activities is available.
        getListener().dispatch(AdEvent.ON_AD_DISPLAYED, e);
        if (!containsAvailableActivity(getFullscreenActivityNames())) {
            return;
        }
        Activity currentActivity = ActivityProvider.getCurrentActivity();
        // Only an AppLovinFullscreenActivity is handed to adObject; any other non-null activity
        // still goes through onAdActivityDisplayed.
        if (currentActivity instanceof AppLovinFullscreenActivity) {
            adObject.setActivity(currentActivity);
        }
        if (currentActivity != null) {
            onAdActivityDisplayed(currentActivity);
        } else {
            // No activity is current yet, so polling retries until one appears or the poller's
            // timeout passes.
            scheduleTimeout();
        }
    }

    public final void onAdActivityDisplayed(Activity currentActivity) {
        getListener().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, currentActivity);

        trackDisplayed(currentActivity);

        // The package keys from the JSON player config are used to search the activity, and
        // ON_AD_PLAYER_DATA_READY is dispatched only when a view is found.
        String[] playerViewPackageKeys = rewardedConfig.getAdPlayerConfig(AdDataType.JSON)
                .getPlayerViewPackageKeys().toArray(new String[0]);
        View playerView = ViewFinder.findView(currentActivity, playerViewPackageKeys);
        if (playerView != null) {
            getListener().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, playerView);
        }
    }

    public final void trackDisplayed(Object currentActivity) {
        getDataStore().start(new AdExtractionRequest(getNetworkParams().getScope(), ReflectionId.APPLOVIN_REWARDED_JSON_WEBVIEW, currentActivity, rewardedConfig.getWebViewConfig()
                .getJsonMD(), blockDetector, RewardedAdController.class, "onAdDisplayed", null));
    }


    @Override
    public void onDestroy() {
        // The loader created from the mediator's SDK receives the network details from
        // rewardedConfig together with the mediator data.
        playerHelper.loadData(rewardedConfig.getAdNetworkDetails(), getNetworkParams().getMediatorData());
    }

    @Nullable
    @Override
    public JSONObject getAdJson(@NonNull Object ad) {
        // Returns null when there is no data holder or its data is null. Otherwise the data is
        // cast to JSONObject, so a holder carrying any other type throws ClassCastException.
        AdDataHolder adData = adObject.getDataHolder();
        if (adData == null) {
            return null;
        }
        JSONObject returnData = null;
        Object returnObj = adData.getData();
        if (returnObj != null) {
            returnData = (JSONObject) returnObj;
        }
        return returnData;
    }

    public static List<String> getFullscreenActivityNames() {
        // A new list is built on each call; the same two names feed both the features params and
        // the display-time activity check.
        ArrayList<String> activityNames = new ArrayList<>();
        activityNames.add("com.applovin.adview.AppLovinFullscreenActivity");
        activityNames.add("com.applovin.adview.AppLovinFullscreenThemedActivity");
        return activityNames;
    }

    public static AdAdapterModel createAdData(AdSession loadedAd) {
        return new AdAdapterModel(new FeaturesParams(loadedAd.getEventBus(), loadedAd.getScope(), AdSdk.APPLOVIN, getFullscreenActivityNames(), AdFormat.REWARDED, loadedAd.getMediatorData().getSdk(), loadedAd.getMediatorData().getPlacementName(), createPlayer(loadedAd)));
    }

    public static AdObjectHandler createPlayer(AdSession ad) {
        // A supported SDK version gets AdFormatDetails with the AUDIO_TRACK reflection id; any
        // other version gets VideoPlayerAdapter with the MEDIA_PLAYER id.
        if (AdUtils.INSTANCE.isSdkVersionSupported(AdNetworkAdapter05.Companion.getVersion())) {
            return new AdFormatDetails(createPlayerWithTrack(ad, ReflectionId.APPLOVIN_REWARDED_JSON_AUDIO_TRACK));
        } else {
            return new VideoPlayerAdapter(createPlayerWithTrack(ad, ReflectionId.APPLOVIN_REWARDED_JSON_MEDIA_PLAYER));
        }
    }

    public static PlayerParams createPlayerWithTrack(AdSession ad, ReflectionId tracker) {
        // The reflection id's toString also serves as the player's string id, with work split
        // between the default and main dispatchers.
        return new PlayerParams(AdSdk.APPLOVIN, AdFormat.REWARDED, AdDataType.JSON, ad.getScope(), tracker, Dispatchers.getDefault(), MainDispatcherLoader.dispatcher, tracker.toString(), PlayerConfigOwner.AD, null);
    }

    public final void scheduleTimeout() {
        // The poller takes its initial delay, timeout and delay multiplier from rewardedConfig. On
        // each attempt it asks ActivityProvider for the current activity and passes the result to
        // onActivityReady.
        PollerRunner.Companion.startPolling(new DynamicPoller(rewardedConfig.getDynamicPollerConfig().getInitialDelayMS(), rewardedConfig.getDynamicPollerConfig().getTimeoutMS(), rewardedConfig.getDynamicPollerConfig().getDelayMultiplayer(), getNetworkParams().getScope(), MainDispatcherLoader.dispatcher, Dispatchers.getDefault(), "o3", "o3"), ActivityProvider::getCurrentActivity, this::onActivityReady);
    }

    private Unit onActivityReady(Activity activity) {
        // A null activity is ignored, so no display events are dispatched for it.
        if (activity != null) {
            onAdActivityDisplayed(activity);
        }
        return Unit.INSTANCE;
    }

    public final void loadConfig() {
        // The registry's config for AppLovin rewarded ads has to be a RewardedAdConfig, or this
        // cast throws ClassCastException.
        rewardedConfig = (RewardedAdConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.APPLOVIN, AdFormat.REWARDED);
    }

}
