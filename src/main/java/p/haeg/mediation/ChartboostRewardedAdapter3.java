/*
 * Adapts a rewarded ad from the AdSdk.CHARTBOOST network. buildAdConfig assembles the feature
 * parameters with a player handler chosen by SDK version support, and the constructor reads the
 * rewarded config before loading. On display the ad is reported as consumed, display and activity
 * events are dispatched and player data is reported. When an activity is available it is also
 * attached to the ad object and a WebView extraction starts over it, using the config's VAST
 * depth. rewardedController is read from AdSdkRegistry each time initController runs.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;

public class ChartboostRewardedAdapter3 extends BaseInterstitialAdapter {
    public RewardedConfig2 rewardedController;

    public ChartboostRewardedAdapter3(@NonNull AdSession adSession) {
        super(adSession, buildAdConfig(adSession));
        initController();
        loadAd(null, adSession.getMediatorData(), null);
    }

    public static AdAdapterModel buildAdConfig(AdSession adSession) {
        return new AdAdapterModel(
                new FeaturesParams(adSession.getEventBus(),
                        adSession.getScope(),
                        AdSdk.CHARTBOOST,
                        ClassFinder.wrapInList("com.chartboost.sdk.view.CBImpressionActivity"),
                        AdFormat.REWARDED,
                        adSession.getMediatorData().getSdk(),
                        adSession.getMediatorData().getPlacementName(), createPlayerOwner(adSession)
                ));
    }

    /**
     * Returns VideoPlayerMuteAdapter when the helper reports the SDK version as supported,
     * otherwise VideoPlayerAdapter; both get the same VAST player parameters.
     */
    public static AdObjectHandler createPlayerOwner(AdSession adSession) {
        if (ChartboostHelper.INSTANCE.isSdkVersionSupported()) {
            return new VideoPlayerMuteAdapter(buildVastSource(adSession));
        } else {
            return new VideoPlayerAdapter(buildVastSource(adSession));
        }
    }

    /**
     * Marks the player data as VAST and passes null for the name string.
     */
    public static PlayerParams buildVastSource(AdSession adSession) {
        return new PlayerParams(AdSdk.CHARTBOOST,
                AdFormat.REWARDED,
                AdDataType.VAST,
                adSession.getScope(),
                ReflectionId.CHARTBOOST_REWARDED_MEDIA_PLAYER,
                Dispatchers.getDefault(),
                MainDispatcherLoader.dispatcher,
                null,
                PlayerConfigOwner.AD,
                null);
    }

    @Override
    public void bindAd(Object mediationAdObject, AdPayload2 mediationParams) {
        // The session's ad view is cast to NetworkAdapter, so it must be one, otherwise a
        // ClassCastException is thrown.
        adObject = new ChartboostRewardedAd(mediationAdObject, mediationParams, VastType.REWARDED_AD_VAST, (NetworkAdapter) getAdSession().getAdView());
    }

    @Override
    public void onAdDisplayed(@Nullable Object mediationAdObject) {
        reportUserConsumed(getAdSession().getMediatorData().getAdRefObject());
        getEventDispatcher().dispatch(AdEvent.ON_AD_DISPLAYED, mediationAdObject);
        // Uses the displayed object itself when it is an Activity, otherwise the current activity,
        // which may be null.
        Activity currentActivity = mediationAdObject instanceof Activity ? (Activity) mediationAdObject : ActivityProvider.getCurrentActivity();
        getEventDispatcher().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, currentActivity);
        // Player data is reported before the null check, so it is dispatched even when no activity
        // was found.
        notifyPlayerReady(currentActivity, mediationAdObject);
        if (currentActivity == null) {
            return;
        }
        adObject.setActivity(currentActivity);
        startWebViewTracking(currentActivity);
    }


    /**
     * With a supported SDK version, the player is the SurfaceView found in the activity, and
     * nothing is dispatched if none is found; otherwise the displayed object itself is dispatched
     * as player data.
     */
    public final void notifyPlayerReady(Activity currentActivity, Object mediationAdObject) {
        if (ChartboostHelper.INSTANCE.isSdkVersionSupported()) {
            View playerView = ViewFinder.findView(currentActivity, new String[]{"android.view.SurfaceView"});
            if (playerView != null) {
                getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, playerView);
            }
        } else {
            getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, mediationAdObject);
        }
    }

    /**
     * Starts extraction of the VAST WebView from the activity through the data store, passing
     * blockDetector, this class and the method name; a null rewardedController makes this throw a
     * NullPointerException.
     */
    public final void startWebViewTracking(Activity currentActivity) {
        getDataStore().start(new AdExtractionRequest(getAdSession().getScope(),
                ReflectionId.CHARTBOOST_REWARDED_VAST_WEBVIEW,
                currentActivity,
                rewardedController.getConfig().getVastMD().intValue(),
                blockDetector, ChartboostRewardedAdapter3.class, "onAdDisplayed", null));
    }

    /**
     * Casts the registry entry to RewardedConfig2; an entry of any other type throws a
     * ClassCastException.
     */
    public final void initController() {
        rewardedController = (RewardedConfig2) AdSdkRegistry.getInstance().getAdapter(AdSdk.CHARTBOOST, AdFormat.REWARDED);
    }
}
