/*
 * Monitors a Fyber rewarded ad shown through MRAID. The constructor passes four Fyber activity
 * class names and MRAID player parameters keyed by the audio-track reflection id, then loads the
 * config and the loaded ad as a rewarded MRAID ad. On load, it searches the session's spot object
 * asynchronously for a WebView and hands the result to the block detector. On display, it attaches
 * an activity to the wrapper and dispatches activity and player-data events. onAdLoaded reads
 * config, so loadConfig has to run first.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Dispatchers;

public class FyberRewardedAdapter extends AdAdapter {

    public FyberRewardedConfig config;

    /**
     * Shared by every instance and filled once by the static block; it serves as the watched
     * activity list and as the check in onAdDisplayed.
     */
    public static final List<String> activityClassNames = new ArrayList<>();

    static {
        activityClassNames.add("com.fyber.inneractive.sdk.activities.InneractiveInternalBrowserActivity");
        activityClassNames.add("com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity");
        activityClassNames.add("com.fyber.inneractive.sdk.activities.InneractiveRichMediaVideoPlayerActivityCore");
        activityClassNames.add("com.fyber.inneractive.sdk.activities.InneractiveBaseActivity");
    }

    @Override
    public void bindAd(Object adObject, AdPayload2 mediatorExtraData) {
        // The session's ad data is cast to FyberAdData, which onAdLoaded also relies on.
        this.adObject = new FyberRewardedAdWrapper(adObject, mediatorExtraData, (FyberAdData) getAdSession().getAdData());
    }

    @Override
    public void onAdDisplayed(@Nullable Object adObject) {
        super.onAdDisplayed(adObject);

        // Nothing is attached or dispatched unless containsAvailableActivity accepts one of the
        // listed Fyber activities.
        if (!containsAvailableActivity(activityClassNames)) {
            return;
        }

        boolean hasAdActivity = adObject instanceof Activity;

        // If the callback passes an Activity, that one is used; for any other object, including
        // null, the current activity from ActivityProvider is used instead.
        Activity activity = hasAdActivity ? (Activity) adObject : ActivityProvider.getCurrentActivity();

        this.adObject.setActivity(activity);
        // The same activity is sent both as the displayed activity and as the source of player
        // data.
        getEventDispatcher().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
        getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, activity);
    }

    private void handleWebView(WebView webView) {
        blockDetector.setWebView(webView);
    }

    public FyberRewardedAdapter(@NonNull AdSession session) {
        super(session, new AdAdapterModel(new FeaturesParams(session.getEventBus(), session.getScope(), AdSdk.FYBER, activityClassNames, AdFormat.REWARDED, session.getMediatorData().getSdk(), session.getMediatorData().getPlacementName(), new AdFormatDetails(new PlayerParams(AdSdk.FYBER, AdFormat.REWARDED, AdDataType.MRAID, session.getScope(), ReflectionId.FYBER_REWARDED_MRAID_AUDIO_TRACK, Dispatchers.getDefault(), Dispatchers.getMain(), ReflectionId.FYBER_REWARDED_MRAID_AUDIO_TRACK.toString(), PlayerConfigOwner.AD, null)))), false);
        loadConfig();
        loadAd(session.getLoadedAd(), session.getMediatorData(), VastType.REWARDED_AD_MRAID, null);
    }

    @Override
    public void onPrepared() {
        // Unlike the constructor, preparing does not reload the config; it only asks the bound
        // wrapper to prepare.
        adObject.prepare();
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        super.onAdLoaded(adObject);
        FyberAdData adda = (FyberAdData) getAdSession().getAdData();
        Object spot = adda.getSpot();
        // Without a spot object there is nothing to search, so no WebView ever reaches the block
        // detector for this load.
        if (spot == null) return;
        // The search depth-like MD value comes from the config for the wrapper's mediation sdk;
        // the found object is cast to WebView before the block detector receives it.
        ReflectionHelper.findAsync(ReflectionId.FYBER_REWARDED_WEBVIEW, WebView.class, spot, config.getMdConfig().getActualMd(this.adObject.getMediationSdk(), AdFormat.REWARDED), webView -> handleWebView((WebView) webView));
    }

    public final void loadConfig() {
        this.config = (FyberRewardedConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.FYBER, AdFormat.REWARDED);
    }
}
