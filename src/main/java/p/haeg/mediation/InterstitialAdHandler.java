/*
 * Tracks an AppLovin interstitial that plays VAST content and inspects its fullscreen activity,
 * player view and web view. The ad request carries the two AppLovin fullscreen activity names as
 * player view packages, plus a VAST player config keyed by the audio track reflection ID. When the
 * ad is displayed, the handler finds the activity either from the current activity or by an
 * asynchronous reflection lookup on the ad. notifyActivityDisplayed then records the activity,
 * reports any player view it finds, and starts a web view extraction request. vastFormat is
 * fetched from the registry before loading, and every later step reads it.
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

public class InterstitialAdHandler extends BaseInterstitialAdapter {

    /**
     * Built with the mediation SDK from the session. onDestroy uses it to load data from the
     * config's adapter details.
     */
    public final AppLovinDataLoader trackerHelper;
    public InterstitialConfig vastFormat;

    public InterstitialAdHandler(@NonNull AdSession adSession) {
        // The request comes from static helpers because it has to be built before the super
        // constructor runs.
        super(adSession, createAdRequest(adSession));
        this.trackerHelper = new AppLovinDataLoader(adSession.getMediatorData().getMediationSdk());
        initVastFormat();
        loadAd(adSession.getLoadedAd(), adSession.getMediatorData(), null);
    }

    public static AdAdapterModel createAdRequest(AdSession session) {
        return new AdAdapterModel(
                new FeaturesParams(
                        session.getEventBus(),
                        session.getScope(),
                        AdSdk.APPLOVIN,
                        getPlayerViewPackages(),
                        AdFormat.INTERSTITIAL,
                        session.getMediatorData().getMediationSdk(),
                        session.getMediatorData().getAdUnitId(),
                        createVastConfig(session)
                )
        );
    }

    /**
     * The VAST player config uses the audio track reflection ID both as its ID and, through
     * toString, as its string key. The default dispatcher and the main dispatcher are supplied as
     * its two coroutine dispatchers.
     */
    public static AdObjectHandler createVastConfig(AdSession session) {
        return new AdFormatDetails(
                new PlayerParams(
                        AdSdk.APPLOVIN,
                        AdFormat.INTERSTITIAL,
                        AdDataType.VAST,
                        session.getScope(),
                        ReflectionId.APPLOVIN_INTERSTITIAL_VAST_AUDIO_TRACK,
                        Dispatchers.getDefault(),
                        Dispatchers.getMain(),
                        ReflectionId.APPLOVIN_INTERSTITIAL_VAST_AUDIO_TRACK.toString(),
                        PlayerConfigOwner.AD,
                        null
                )
        );
    }

    @Override
    public void onPrepared() {
        adObject.prepare();
    }

    @Override
    public void bindAd(Object adObject, AdPayload2 data) {
        // The session's ad view must exist and implement AdWrapperProvider. requireNonNull throws
        // on null, and the cast throws on any other type.
        VastType vastType = VastType.INTERSTITIAL_VAST;
        AdDataHolder adView = getAdSession().getAdView();
        Objects.requireNonNull(adView);
        AdWrapperProvider vastAdData = (AdWrapperProvider) adView;
        this.adObject = new AppLovinRewardedAdapter(adObject, data, vastType, vastAdData);
    }

    @Override
    public void onAdDisplayed(@Nullable Object adObject) {
        // ON_AD_DISPLAYED is dispatched for every display, even when the activity steps below are
        // skipped.
        getEventDispatcher().dispatch(AdEvent.ON_AD_DISPLAYED, adObject);
        // The activity steps run only when one of the AppLovin fullscreen activities is available.
        // Otherwise the method stops after dispatching.
        if(!containsAvailableActivity(getPlayerViewPackages())){
            return;
        }


        Activity activity = ActivityProvider.getCurrentActivity();
        if (activity == null) {
            // With no current activity, the activity is looked up on the ad object by reflection
            // using the VAST metadata. notifyActivityDisplayed then runs as the callback, possibly
            // with null.
            ReflectionHelper.findAsync(
                    ReflectionId.APPLOVIN_INTERSTITIAL_VAST_ACTIVITY,
                    Activity.class,
                    adObject,
                    vastFormat.getAdConfig().getVastMD(),
                    this::notifyActivityDisplayed);
        } else {
            notifyActivityDisplayed(activity);
        }
    }

    public final void notifyActivityDisplayed(Activity activity) {
        // ON_AD_ACTIVITY_DISPLAYED is dispatched before the null check, so listeners also see a
        // null activity.
        getEventDispatcher().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
        if (activity == null) {
            return;
        }
        // Only AppLovinFullscreenActivity is handed to the ad object. Other activities, such as
        // the themed one, still go on to the player view search and extraction.
        if (activity instanceof AppLovinFullscreenActivity) {
            adObject.setActivity(activity);
        }
        // The activity is searched for a view matching the VAST player config's package keys. The
        // event is dispatched only when a view is found.
        View playerView = ViewFinder.findView(activity, vastFormat.getAdPlayerConfig(AdDataType.VAST).getPlayerViewPackageKeys().toArray(new String[0]));
        if (playerView != null) {
            getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, playerView);
        }
        AdExtractionRequest extractionRequest = new AdExtractionRequest(
                getAdSession().getScope(),
                ReflectionId.APPLOVIN_INTERSTITIAL_VAST_WEBVIEW,
                activity,
                vastFormat.getWebViewConfig().getVastMD(),
                blockDetector,
                InterstitialAdHandler.class,
                "onAdDisplayed",
                null);
        getDataStore().start(extractionRequest);
    }

    /**
     * A new mutable list is built on each call. Both the request and onAdDisplayed use it: the
     * request as player view packages, onAdDisplayed for the activity check.
     */
    public static List<String> getPlayerViewPackages() {
        List<String> playerViewPackages = new ArrayList<>();
        playerViewPackages.add("com.applovin.adview.AppLovinFullscreenActivity");
        playerViewPackages.add("com.applovin.adview.AppLovinFullscreenThemedActivity");
        return playerViewPackages;
    }

    @Override
    public void onDestroy() {
        // Reads vastFormat, which the constructor filled before loading.
        trackerHelper.loadData(vastFormat.getAdapterDetails(), getAdSession().getMediatorData());
    }

    public final void initVastFormat() {
        vastFormat = (InterstitialConfig) AdSdkRegistry.getInstance().getProvider(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL);
    }

}
