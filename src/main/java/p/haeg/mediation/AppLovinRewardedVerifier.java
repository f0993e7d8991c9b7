/*
 * Verifies AppLovin rewarded ads and watches AppLovin's two fullscreen activity classes. At
 * construction it chooses between two player adapters according to the installed SDK version.
 * onAdDisplayed finds the showing activity, either from ActivityProvider or, when none is current,
 * by an asynchronous reflection lookup on the ad. It then calls notifyActivityDisplayed, which
 * dispatches activity and player-view events and starts WebView extraction. adConfig, read from
 * the registry, supplies the reflection metadata and player view keys, and onDestroy hands its
 * network details to vastTracker.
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
import java.util.Objects;

import kotlinx.coroutines.Dispatchers;

public class AppLovinRewardedVerifier extends BaseInterstitialAdapter {
    public RewardedAdConfig adConfig;
    public final AppLovinDataLoader vastTracker;
    public static AdAdapterModel createAdData(AdSession adSession) {
        return new AdAdapterModel(
                 new FeaturesParams(
                         adSession.getEventBus(),
                         adSession.getScope(),
                         AdSdk.APPLOVIN,
                         getFullscreenActivityNames(),
                         AdFormat.REWARDED,
                         adSession.getMediatorData().getSdk(),
                         adSession.getMediatorData().getPlacementName(),
                         createPlayerAdapter(adSession)
                 )
         );
    }

    public static AdObjectHandler createPlayerAdapter(AdSession adSession) {

        // When isSdkVersionSupported accepts AdNetworkAdapter05's version, AdFormatDetails tracks
        // the VAST audio track; otherwise VideoPlayerAdapter tracks the VAST media player. Both
        // use createVastPlayer and differ only in the ReflectionId.
        return AdUtils.INSTANCE.isSdkVersionSupported(AdNetworkAdapter05.Companion.getVersion())
                ? new AdFormatDetails(createVastPlayer(adSession, ReflectionId.APPLOVIN_REWARDED_VAST_AUDIO_TRACK))
                : new VideoPlayerAdapter(createVastPlayer(adSession, ReflectionId.APPLOVIN_REWARDED_VAST_MEDIA_PLAYER));
    }

    @Override
    public void onPrepared() {
        adObject.prepare();
    }

    public static PlayerParams createVastPlayer(AdSession adSession, ReflectionId reflectionId) {

        return new PlayerParams(
                AdSdk.APPLOVIN,
                AdFormat.REWARDED,
                AdDataType.VAST,
                adSession.getScope(),

                reflectionId,
                Dispatchers.getDefault(),
                Dispatchers.getMain(),
                reflectionId.toString(),
                PlayerConfigOwner.AD,
                null
        );
    }

    @Override
    public void bindAd(Object impl, AdPayload2 mediatorData) {
            AdDataHolder adDataHolder = getAdSession().getAdDataHolder();
            // Throws NullPointerException right away when the session has no data holder, before
            // the holder is cast to AdWrapperProvider.
            Objects.requireNonNull(adDataHolder);
            adObject = new AppLovinRewardedAdapter(impl,
                    mediatorData,
                    VastType.REWARDED_AD_VAST,
                    (AdWrapperProvider) adDataHolder);
    }

    @Override
    public void onAdDisplayed(@Nullable Object ad) {
        getEventDispatcher().dispatch(AdEvent.ON_AD_DISPLAYED, ad);
        // Stops after the display event when containsAvailableActivity finds none of the AppLovin
        // fullscreen activity classes, so no lookup or extraction runs.
        if (!containsAvailableActivity(getFullscreenActivityNames())) return;
        Activity activity = ActivityProvider.getCurrentActivity();
        if (activity == null) {
            // The activity is not shown yet; look it up from the ad object.
            ReflectionHelper.findAsync(ReflectionId.APPLOVIN_REWARDED_VAST_ACTIVITY, Activity.class, ad, adConfig.getAdConfig().getVastMD(), this::notifyActivityDisplayed);
        } else {
            notifyActivityDisplayed(activity);
        }
    }

    /**
     * The activity event is dispatched even for a null activity, which then returns. The activity
     * goes to adObject only when it is an AppLovinFullscreenActivity, but the player-view search
     * and WebView extraction run for any non-null activity.
     */
    public final void notifyActivityDisplayed(Activity activity) {
        getEventDispatcher().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
        if (activity == null) {
            return;
        }
        if (activity instanceof AppLovinFullscreenActivity) {
            adObject.setActivity(activity);
        }
        // Searches the activity's views using the package keys from the VAST player config,
        // converted to an array for ViewFinder.
        View playerView = ViewFinder.findView(activity, adConfig.getAdPlayerConfig(AdDataType.VAST).getPlayerViewPackageKeys().toArray(new String[0]));
        if (playerView != null) {
            getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, playerView);
        }
        // Starts WebView extraction on the activity using the VAST WebView metadata and
        // blockDetector, tagged with this class and the name "onAdDisplayed".
        getDataStore().start(new AdExtractionRequest(
                getAdSession().getScope(),
                ReflectionId.APPLOVIN_REWARDED_VAST_WEBVIEW,
                activity, adConfig.getWebViewConfig().getVastMD(),
                blockDetector,
                AppLovinRewardedVerifier.class,
                "onAdDisplayed",
                null
        ));
    }

    public AppLovinRewardedVerifier(@NonNull AdSession adSession) {
        super(adSession, createAdData(adSession));
        this.vastTracker = new AppLovinDataLoader(adSession.getMediatorData().getSdk());
        // adConfig is loaded only here, before loadAd; onPrepared does not reload it and only
        // prepares adObject.
        loadConfig();
        loadAd(adSession.getLoadedAd(), adSession.getMediatorData(), null);
    }

    /**
     * Builds a new list on each call; the same two names feed the adapter model and the
     * availability check in onAdDisplayed.
     */
    public static List<String> getFullscreenActivityNames() {
        ArrayList<String> list = new ArrayList<>();
        list.add("com.applovin.adview.AppLovinFullscreenActivity");
        list.add("com.applovin.adview.AppLovinFullscreenThemedActivity");
        return list;
    }

    @Override
    public void onDestroy() {
        // When the adapter is destroyed, passes the config's network details and the session's
        // mediator data to vastTracker.
        vastTracker.loadData(adConfig.getAdNetworkDetails(), getAdSession().getMediatorData());
    }

    public final void loadConfig() {
        adConfig = (RewardedAdConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.APPLOVIN, AdFormat.REWARDED);
    }
}
