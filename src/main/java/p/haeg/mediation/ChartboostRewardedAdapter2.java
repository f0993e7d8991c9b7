/*
 * Adapts Chartboost rewarded ads to the engine's adapter. Static factories build the feature model
 * and pick a muting or a plain video-player handler, depending on whether the SDK version is
 * supported. The constructor loads the rewarded config and then the loaded ad. On load and on
 * display, dispatchEvent starts WebView extraction requests that read adConfig and the bound
 * adObject. On display the impression activity is found directly, by asynchronous reflection or
 * from the foreground activity; activity and player-data events are then sent, and the activity is
 * recorded on the wrapped ad.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.chartboost.sdk.view.CBImpressionActivity;

import kotlin.Unit;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;

public class ChartboostRewardedAdapter2 extends AdAdapter {

    public RewardedConfig2 adConfig;

    /**
     * The coroutine scope comes from the session; work runs on the default dispatcher with the
     * main dispatcher alongside, and the config owner is AD.
     */
    public static PlayerParams createRewardedConfig(@NonNull AdSession adNetworkParams) {
        return new PlayerParams(
                AdSdk.CHARTBOOST,
                AdFormat.REWARDED,
                AdDataType.MRAID,
                adNetworkParams.getCoroutineScope(),
                ReflectionId.CHARTBOOST_REWARDED_MEDIA_PLAYER,
                Dispatchers.getDefault(),
                MainDispatcherLoader.dispatcher,
                null,
                PlayerConfigOwner.AD,
                null
        );
    }

    /**
     * CBImpressionActivity is the only activity class watched; the mediation SDK and ad unit come
     * from the session's ad config.
     */
    public static AdAdapterModel createAdModel(@NonNull AdSession adNetworkParams) {
        return new AdAdapterModel(
                new FeaturesParams(
                        adNetworkParams.getEventBus(),
                        adNetworkParams.getCoroutineScope(),
                        AdSdk.CHARTBOOST,
                        ClassFinder.wrapInList("com.chartboost.sdk.view.CBImpressionActivity"),
                        AdFormat.REWARDED,
                        adNetworkParams.getAdConfig().getMediationSdk(),
                        adNetworkParams.getAdConfig().getAdUnitId(),
                        createPlayer(adNetworkParams)
                )
        );
    }

    public static AdObjectHandler createPlayer(@NonNull AdSession adNetworkParams) {
        // Both branches build the player from the same params; only the handler class differs.
        if (ChartboostHelper.INSTANCE.isSdkVersionSupported()) {
            return new VideoPlayerMuteAdapter(createRewardedConfig(adNetworkParams));
        } else {
            return new VideoPlayerAdapter(createRewardedConfig(adNetworkParams));
        }
    }

    /**
     * loadConfig must run before loadAd, because later callbacks read adConfig to build
     * extraction requests.
     */
    public ChartboostRewardedAdapter2(@NonNull AdSession adNetworkParams) {
        super(adNetworkParams, createAdModel(adNetworkParams), false);
        loadConfig();
        loadAd(adNetworkParams.getLoadedAd(), adNetworkParams.getAdConfig(), null, null);
    }


    @Override
    public void onAdLoaded(Object adObject) {
        super.onAdLoaded(adObject);
        // validateWebView is the callback for the extraction's WebView result, and a null result
        // is reported as not verified.
        dispatchEvent(adObject, "onAdLoaded", this::validateWebView);
    }

    @Override
    public void bindAd(Object adObject, AdPayload2 adPayload) {
        // The session's ad view is cast to NetworkAdapter, so the session must already hold
        // a Chartboost view when this runs.
        this.adObject = new AdInstanceWrapper(adObject, adPayload, null, (NetworkAdapter) getAdSession().getAdView());
    }

    @Override
    public void onAdDisplayed(Object classObject) {
        super.onAdDisplayed(classObject);
        // On unsupported SDK versions the displayed object itself is sent as player data; on
        // supported ones notifyVideoView sends a SurfaceView instead.
        if (!ChartboostHelper.INSTANCE.isSdkVersionSupported()) {
            getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, classObject);
        }
        if (classObject instanceof Activity) {
            Activity activity = (Activity) classObject;
            // adObject is the wrapper set by bindAd, so bindAd must have run before display.
            adObject.setActivity(activity);
            getEventDispatcher().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, classObject);
            notifyVideoView(activity);
            dispatchEvent(classObject, "onAdDisplayed", null);
        } else {
            // Anything other than an activity has its activity looked up asynchronously.
            handleDisplay(classObject);
        }
    }

    @Override
    public void onPrepared() {
        // Reloads the config so later extractions use the registry's current entry.
        loadConfig();
    }

    public final void notifyVideoView(Activity activity) {
        if (ChartboostHelper.INSTANCE.isSdkVersionSupported()) {
            // Searches the activity's views for a SurfaceView; nothing is sent if none is found.
            View surfaceView = ViewFinder.findView(activity, new String[]{"android.view.SurfaceView"});
            if (surfaceView != null) {
                getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, surfaceView);
            }
        }
    }

    public final void handleDisplay(Object adObject) {
        // Without the Chartboost activity class present, the object is used as it is and no
        // activity lookup happens.
        if (!AppUtils.classExists("com.chartboost.sdk.view.CBImpressionActivity")) {
            dispatchEvent(adObject, "onAdDisplayed", null);
            getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, adObject);
            return;
        }
        // Reflection searches adObject for the activity using the config's static md; the callback
        // may receive null.
        ReflectionHelper.findAsync(ReflectionId.CHARTBOOST_REWARDED_MRAID_ACTIVITY, CBImpressionActivity.class, adObject, adConfig.getStaticMd(), (ActivityCallback<CBImpressionActivity>) activity -> {
            if (activity == null) {
                try {
                    // Falls back to the foreground activity; if that is not a
                    // CBImpressionActivity, the cast throws, the error is logged and activity
                    // stays null.
                    activity = (CBImpressionActivity) ActivityProvider.getCurrentActivity();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
            // Dispatched even when activity is still null.
            getEventDispatcher().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
            if (activity != null) {
                notifyVideoView(activity);
                this.adObject.setActivity(activity);
                dispatchEvent(activity, "onAdDisplayed", null);
            } else {
                // With no activity, the original object gets the display extraction and the
                // player-data event, as in the path where the class is absent.
                dispatchEvent(adObject, "onAdDisplayed", null);
                getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, adObject);
            }
        });
    }

    /**
     * Each call starts one extraction on the session scope using the md config for the bound ad's
     * mediation SDK. prefix names the step, such as "onAdLoaded" or "onAdDisplayed", and a given
     * callback is adapted to receive a WebView.
     */
    public final void dispatchEvent(Object adObject, String prefix, @Nullable WebViewCallback webViewCallback) {
        getDataStore().start(
                new AdExtractionRequest(
                        getAdSession().getScope(),
                        ReflectionId.CHARTBOOST_REWARDED_WEBVIEW,
                        adObject,
                        adConfig.getMdConfig().getActualMd(this.adObject.getMediationSdk(), AdFormat.REWARDED),
                        blockDetector,
                        ChartboostRewardedAdapter2.class,
                        prefix,
                        webViewCallback == null ? null : webView -> webViewCallback.onWebViewResult((WebView) webView)
                )
        );
    }

    public final void loadConfig() {
        // The registry entry is cast to RewardedConfig2, so an entry of another type throws
        // ClassCastException.
        adConfig = (RewardedConfig2) AdSdkRegistry.getInstance().getConfig(AdSdk.CHARTBOOST, AdFormat.REWARDED);
    }

    /**
     * Returns Unit so it can serve as the WebViewCallback passed from onAdLoaded; a non-null
     * WebView produces no report.
     */
    public final Unit validateWebView(@Nullable WebView webView) {
        if (webView == null) {
            getAdSession().getEventsBridge().reportNotVerified(
                    getAdSession().getMediatorData().getAdRefObject(),
                    AdFormat.REWARDED,
                    AdSdk.CHARTBOOST,
                    getAdSession().getMediatorData().getPlacementName(),
                    DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                    getAdSession().getMediationEvents(),
                    getAdSession().getPublisherListener()
            );
        }
        return Unit.INSTANCE;
    }

    /**
     * Lets the extraction callback be a Java method reference that returns Unit.
     */
    @FunctionalInterface
    public interface WebViewCallback {
        Unit onWebViewResult(@Nullable WebView webView);
    }

}
