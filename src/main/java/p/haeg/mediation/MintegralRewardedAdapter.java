/*
 * Monitors Mintegral full-screen ads; the same adapter serves the format given at construction.
 * Construction builds a model with a player muter, queues two force-close handlers, loads the
 * config for that format and loads the session's ad. getAdData registers the handlers on the event
 * dispatcher and starts an asynchronous reflection search for the ad's WebView, which is handed to
 * blockDetector. On a force-close request, the SDK's InterVideoOutListener is looked up in the
 * activity and its onAdClose is called by reflection. The method signature is chosen by comparing
 * the SDK version. releaseResources unregisters the handlers before the base cleanup.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.os.BaseBundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.reward.player.MBRewardVideoActivity;
import com.mbridge.msdk.videocommon.listener.InterVideoOutListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;

import org.json.JSONObject;

public class MintegralRewardedAdapter extends AdNetworkAdapterBase {

    /**
     * Typed as InterstitialConfig8 for every format; it supplies the WebView metadata for
     * getAdData and the close config for force-close.
     */
    public InterstitialConfig8 rewardedHolder;

    /**
     * Built once in the constructor; registered in getAdData and unregistered in releaseResources,
     * so the same list is used for both.
     */
    public final List<EventBusParams<?>> forceCloseHandlers = new ArrayList<>();
    /**
     * Static so it can run inside the super(...) call, before the instance exists.
     */
    public static AdAdapterModel buildModel(AdSession session, AdFormat format) {
        return new AdAdapterModel(new FeaturesParams(
                session.getEventBus(), session.getScope(), AdSdk.MINTEGRAL, ClassFinder.wrapInList("com.mbridge.msdk.reward.player.MBRewardVideoActivity"),
                format, session.getMediatorData().getSdk(), session.getMediatorData().getPlacementName(), buildHandler(session, format)
        ));
    }

    @Override
    public void bindAd(Object ref, AdPayload2 spec) {
        // rewardedHolder is already set by the constructor when the ad is bound here.
        adObject = new MintegralInterstitialAdapter(ref, spec, rewardedHolder);
    }

    public MintegralRewardedAdapter(@NonNull AdSession session) {
        // Defaults to the interstitial format.
        this(session, AdFormat.INTERSTITIAL);
    }

    /** Mintegral's rewarded videos play in the same activity; [format] picks the config and reports. */
    public MintegralRewardedAdapter(@NonNull AdSession session, @NonNull AdFormat format) {
        super(session, buildModel(session, format));
        // Handlers are queued first, then the config is loaded, and only then is the ad loaded.
        registerForceCloseHandlers();
        loadRewardedHolder();
        loadAd(session.getLoadedAd(), session.getMediatorData(),
                null
        );
    }

    @Override
    public @Nullable Object findAdView(@Nullable Object adObject) {
        return getNetworkParams().getMediatorData().getAdObject();
    }

    @Override
    public @Nullable JSONObject getAdJson(@NonNull Object adObject) {
        AdDataHolder holder = this.adObject.getDataHolder();
        if (holder == null) return null;
        Object object = holder.getData();
        return (object != null) ? (JSONObject) object : null;
    }

    @Override
    public @Nullable Object getAdData(@Nullable Object object, @Nullable String placement) {
        // The force-close handlers only go live once ad data is requested.
        getEventDispatcher().registerAll(forceCloseHandlers);
        // The search finishes asynchronously, and attachWebView receives its result, which may be
        // null.
        ReflectionHelper.findAsync(
                ReflectionId.MINTEGRAL_INTERSTITIAL_JSON_WEBVIEW, WebView.class, object, rewardedHolder.getWebViewConfig().getJsonMD(), this::attachWebView
        );
        return object;
    }

    public static AdObjectHandler buildHandler(AdSession session, AdFormat format) {
        // The player reflection ID's string form also serves as the player parameters' name.
        return new PlayerMuterImpl(new PlayerParams(AdSdk.MINTEGRAL, format, AdDataType.JSON, session.getScope(), ReflectionId.MINTEGRAL_INTERSTITIAL_PLAYER, Dispatchers.getDefault(),
                MainDispatcherLoader.dispatcher, ReflectionId.MINTEGRAL_INTERSTITIAL_PLAYER.toString(), PlayerConfigOwner.AD, null));
    }

    private void attachWebView(WebView webView) {
        // A null result leaves blockDetector unchanged.
        if (webView != null) {
            blockDetector.setWebView(webView);
        }
    }

    @Override
    public void onAdDisplayed(@Nullable Object adObject) {
        getEventDispatcher().dispatch(AdEvent.ON_AD_DISPLAYED, adObject);
        // Without the Mintegral activity class, only ON_AD_DISPLAYED is sent.
        if (!AppUtils.classExists("com.mbridge.msdk.reward.player.MBRewardVideoActivity")) return;
        Activity activity = ActivityProvider.getCurrentActivity();
        // The same current activity is the payload of both events, even if it is null or another
        // activity type; only an MBRewardVideoActivity is bound to adObject.
        getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, activity);
        getEventDispatcher().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
        if (activity instanceof MBRewardVideoActivity) this.adObject.setActivity(activity);
    }

    public final void loadRewardedHolder() {
        // Looks up the config by the base class's adFormat, not by a fixed format.
        rewardedHolder = (InterstitialConfig8) AdSdkRegistry.getInstance().getAdNetworkConfig(AdSdk.MINTEGRAL, adFormat);
    }

    public final void notifyAdClose(InterVideoOutListener listener, String placement) {
        if (!AppUtils.classExists("com.mbridge.msdk.out.RewardInfo")) {
            reportMissingClass("com.mbridge.msdk.out.RewardInfo");
            return;
        }

        // newer SDK versions dropped the leading String parameter of onAdClose
        int versionComparison = VersionUtils.compareVersions(MintegralAdapter.Companion.readSdkVersion(), "16.5.91");
        // Only versions strictly above 16.5.91 take the two-argument call; 16.5.91 itself and
        // anything older use the fallback. For example, a comparison with "16.6.0" is positive, so
        // invokeAdClose runs.
        if (versionComparison > 0) {
            invokeAdClose(listener, placement);
        } else {
            invokeAdCloseFallback(listener, placement);
        }
    }

    public final Unit onForceCloseDuration(long duration) {
        // The duration value is not used; only a true flag is dispatched.
        MintegralRewardedAdapter.this.getEventDispatcher().dispatch(AdEvent.ON_AD_FORCE_CLOSED, true);
        return Unit.INSTANCE;
    }

    public final Unit onForceCloseActivity(Activity activity) {
        // Nothing happens unless the mediator has a bundle and the config is loaded.
        BaseBundle bundle = getNetworkParams().getMediatorData().getBundle();
        if (bundle != null && this.rewardedHolder != null) {
            if (!AppUtils.classExists("com.mbridge.msdk.videocommon.listener.InterVideoOutListener")) {
                reportMissingClass("com.mbridge.msdk.videocommon.listener.InterVideoOutListener");
                return Unit.INSTANCE;
            }

            if (!AppUtils.classExists("com.mbridge.msdk.out.MBridgeIds")) {
                reportMissingClass("com.mbridge.msdk.out.MBridgeIds");
                return Unit.INSTANCE;
            }

            RefStringConfigAdNetworksDetails interstitialConfig = MintegralRewardedAdapter.this.rewardedHolder.getCloseConfig();
            // Finds the SDK's close listener inside the activity, using the close config's
            // metadata.
            InterVideoOutListener listener = ReflectionHelper.findInstance(ReflectionId.MINTEGRAL_INTERSTITIAL_FORCE_CLOSE_INTERFACE, InterVideoOutListener.class, activity,  interstitialConfig.getMd());
            if (listener != null) {
                try {
                    // The placement is read from the bundle under the close config's key; any
                    // exception is swallowed so that a failed close does not break the force-close
                    // flow.
                    notifyAdClose(listener, bundle.getString(interstitialConfig.getKey()));
                } catch (Exception ignored) { }
            }
        }
        return Unit.INSTANCE;
    }

    public final void registerForceCloseHandlers() {
        // The casts fix each handler's parameter type: Long for the duration event, Activity for
        // the pre-close event.
        forceCloseHandlers.add(new EventBusParams<>(AdEvent.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, (Function1<Long, Unit>) MintegralRewardedAdapter.this::onForceCloseDuration));
        forceCloseHandlers.add(new EventBusParams<>(AdEvent.BEFORE_AD_FORCE_CLOSED, (Function1<Activity, Unit>) MintegralRewardedAdapter.this::onForceCloseActivity));
    }

    public final void invokeAdClose(InterVideoOutListener listener, String placement) {
        try {
            // Both ids of MBridgeIds carry the same placement, and the reward info is passed as
            // null.
            listener.getClass().getMethod("onAdClose", MBridgeIds.class, RewardInfo.class)
                            .invoke(listener, new MBridgeIds(placement, placement), null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public final void invokeAdCloseFallback(InterVideoOutListener listener, String placement) {
        try {
            // Same call as invokeAdClose but with the leading empty String parameter.
            listener.getClass().getMethod("onAdClose", String.class, MBridgeIds.class, RewardInfo.class)
                            .invoke(listener, "", new MBridgeIds(placement, placement), null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Has an empty body, so each missing-class branch simply returns early.
     */
    public final void reportMissingClass(String className) {}

    @Override
    public void releaseResources() {
        // Handlers are removed from the dispatcher before the base class releases its resources.
        getEventDispatcher().unregisterAll(forceCloseHandlers);
        super.releaseResources();
    }

}
