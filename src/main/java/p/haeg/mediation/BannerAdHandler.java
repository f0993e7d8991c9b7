/*
 * Handles an AppLovin fullscreen ad registered under AdSdk.APPLOVIN and AdFormat.INTERSTITIAL,
 * whose ad data is JSON. The constructor builds the feature model, creates a data loader for the
 * mediation SDK, reads the config into controller and then loads the ad. On display it dispatches
 * events and, if one of two AppLovin fullscreen activity classes is available, it either handles
 * the current activity at once or polls until an AppLovinFullscreenActivity becomes current.
 * showInActivity reports the activity, looks up the player view and reports the ad object. Every
 * extraction goes through reportEvent, which pairs the object with the web-view config's JSON md
 * and blockDetector.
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

public class BannerAdHandler extends AdNetworkAdapterBase {

    /**
     * Set by initController; reportEvent, showInActivity, showFallback and onPrepared all read it,
     * so it must be set before any of them runs.
     */
    public InterstitialConfig controller;
    /**
     * Built from the extra data's mediation SDK; onPrepared asks it to load data using the
     * config's adapter details.
     */
    public final AppLovinDataLoader dataLoader;

    public BannerAdHandler(@NonNull AdSession adNetworkParams) {
        super(adNetworkParams, createConfig(adNetworkParams));
        this.dataLoader = new AppLovinDataLoader(adNetworkParams.getExtraData().getSdk());
        // Runs after super(...) and before loadAd, so controller is in place when work on the ad
        // begins.
        initController();
        loadAd(adNetworkParams.getAd(), adNetworkParams.getExtraData(), null);
    }

    /**
     * Static so that it can be evaluated inside the super(...) call, before any instance field
     * exists.
     */
    public static AdAdapterModel createConfig(AdSession adNetworkParams) {
        return new AdAdapterModel(
                new FeaturesParams(
                        adNetworkParams.getEventBus(),
                        adNetworkParams.getScope(),
                        AdSdk.APPLOVIN,
                        getActivityClassNames(),
                        AdFormat.INTERSTITIAL,
                        adNetworkParams.getExtraData().getSdk(),
                        adNetworkParams.getExtraData().getPlacementName(),
                        createPlayerConfig(adNetworkParams)
                )
        );
    }

    /**
     * A new mutable list is built on each call; onAdDisplayed uses it to check whether a
     * fullscreen activity class is available.
     */
    public static List<String> getActivityClassNames() {
        List<String> activityClassNames = new ArrayList<>();
        activityClassNames.add("com.applovin.adview.AppLovinFullscreenActivity");
        activityClassNames.add("com.applovin.adview.AppLovinFullscreenThemedActivity");
        return activityClassNames;
    }


    /**
     * The same audio-track id is passed twice, once as the enum value and once as its string form.
     */
    public static AdObjectHandler createPlayerConfig(AdSession adNetworkParams) {
        return new AdFormatDetails(
                new PlayerParams(
                        AdSdk.APPLOVIN,
                        AdFormat.INTERSTITIAL,
                        AdDataType.JSON,
                        adNetworkParams.getScope(),
                        ReflectionId.APPLOVIN_INTERSTITIAL_JSON_AUDIO_TRACK,
                        Dispatchers.getDefault(),
                        MainDispatcherLoader.dispatcher,
                        ReflectionId.APPLOVIN_INTERSTITIAL_JSON_AUDIO_TRACK.toString(),
                        PlayerConfigOwner.AD,
                        null
                )
        );
    }

    @Override
    public void bindAd(Object adObject, AdPayload2 extraData) {
        AdDataHolder<?> dataHolder = getAdNetworkParams().getAdDataHolder();
        // Without a data holder no wrapper is created, and adObject keeps whatever value it had
        // before.
        if (dataHolder == null) {
            return;
        }
        // Casts the holder to AdWrapperProvider; a holder of any other type throws
        // ClassCastException here.
        this.adObject = new AppLovinRewardedAdapter(adObject, extraData, VastType.INTERSTITIAL_AD_JSON, (AdWrapperProvider) dataHolder);
    }

    @Nullable
    @Override
    public Object getAdData(@Nullable Object adObject, @Nullable String s) {
        // Reports under "onAdLoadedExcludeData" and returns the object unchanged; the String
        // argument is ignored.
        reportEvent(adObject, "onAdLoadedExcludeData");
        return adObject;
    }

    @Override
    public void onAdDisplayed(@Nullable Object adObject) {
        initFeatures();
        getEventDispatcher().dispatch(AdEvent.ON_AD_DISPLAYED, adObject);
        List<String> activityClassNames = getActivityClassNames();
        // ON_AD_DISPLAYED has already been dispatched by this point, so it fires even when neither
        // activity class is available.
        if (!containsAvailableActivity(activityClassNames)) {
            return;
        }
        Activity activity = ActivityProvider.getCurrentActivity();
        // A current activity is handled at once, even if it is not a fullscreen one; with no
        // current activity, showFallback polls instead.
        if (activity != null) {
            this.showInActivity(activity, adObject);
        } else {
            this.showFallback(adObject);
        }
    }

    /**
     * Poller callback that forwards to showInActivity and returns Unit.INSTANCE to fit a Kotlin
     * function type.
     */
    private Unit onActivityAvailable(Object adObject, Activity activity) {
        this.showInActivity(activity, adObject);
        return Unit.INSTANCE;
    }

    /**
     * Only an AppLovinFullscreenActivity is attached to the wrapper, but dispatch and reporting
     * run for any non-null activity. The activity is reported before the ad object, both under
     * "onAdDisplayed".
     */
    public final void showInActivity(Activity activity, Object adObject) {
        if (activity != null) {
            if (activity instanceof AppLovinFullscreenActivity) {
                this.adObject.setActivity(activity);
            }
            getEventDispatcher().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
            reportEvent(activity, "onAdDisplayed");
            // Searches the activity's views using the package keys from the JSON player config;
            // ON_AD_PLAYER_DATA_READY fires only when a view is found.
            View playerView = ViewFinder.findView(activity, controller.getAdPlayerConfig(AdDataType.JSON).getPlayerViewPackageKeys().toArray(new String[0]));
            if (playerView != null) {
                getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, playerView);
            }
            reportEvent(adObject, "onAdDisplayed");
        }
    }

    /**
     * The initial delay, timeout and multiplier come from controller's dynamic poller config.
     * getAppLovinActivity is the probe, and the lambda passes the activity it yields, together
     * with the original ad object, to onActivityAvailable.
     */
    public final void showFallback(Object adObject) {
        // Poll until the AppLovin fullscreen activity becomes the current activity
        PollerRunner.Companion.startPolling(
                new DynamicPoller(
                        controller.getDynamicPollerConfig().getInitialDelayMS(),
                        controller.getDynamicPollerConfig().getTimeoutMS(),
                        controller.getDynamicPollerConfig().getDelayMultiplayer(),
                        getAdNetworkParams().getScope(),
                        "b3",
                        "b3"
                ),
                BannerAdHandler::getAppLovinActivity,
                activity -> this.onActivityAvailable(adObject, activity)
        );
    }

    @Nullable
    @Override
    public Object findAdView(@Nullable Object adObject) {
        // Returns null for every input.
        return null;
    }

    @Override
    public void onPrepared() {
        // Loading is keyed on the config's adapter details and the session's extra data.
        dataLoader.loadData(controller.getAdapterDetails(), getAdNetworkParams().getExtraData());
    }

    @Nullable
    @Override
    public JSONObject getAdJson(@NonNull Object o) {
        // Reads from the wrapper built in bindAd; the parameter o is not used.
        AdDataHolder<?> adResponse = adObject.getDataHolder();
        if (adResponse == null) {
            return null;
        }
        Object data = adResponse.getData();
        // A non-null payload is cast to JSONObject, so a payload of any other type throws
        // ClassCastException.
        return data != null ? (JSONObject) data : null;
    }

    public final void reportEvent(Object objectForExtraction, String eventName) {
        // Each call starts a new extraction request keyed on APPLOVIN_INTERSTITIAL_JSON_WEBVIEW,
        // passing this class and eventName along with the object.
        getDataStore().start(new AdExtractionRequest(
                getAdNetworkParams().getScope(), ReflectionId.APPLOVIN_INTERSTITIAL_JSON_WEBVIEW, objectForExtraction,
                controller.getWebViewConfig().getJsonMD(), blockDetector, BannerAdHandler.class,
                eventName, null
        ));
    }

    /**
     * Returns the current activity only when it is an AppLovinFullscreenActivity, and null
     * otherwise. The themed activity name in getActivityClassNames matches only if that class is a
     * subtype.
     */
    public static Activity getAppLovinActivity() {
        Activity activity = ActivityProvider.getCurrentActivity();
        if (activity instanceof AppLovinFullscreenActivity) {
            return activity;
        }
        return null;
    }

    public final void initController() {
        // The cast throws ClassCastException if the registry holds a different config type for
        // this SDK and format pair.
        controller = (InterstitialConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL);
    }
}
