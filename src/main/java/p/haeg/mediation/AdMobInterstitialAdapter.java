/*
 * Wraps an interstitial ad from the AdSdk.ADMOB network for monitoring. The constructor builds the
 * feature and player parameters, reads the registered interstitial config into adMobController and
 * hands the loaded ad to loadAd. bindAd wraps the raw ad in an AdMobInterstitialAd that shares
 * that controller. When the ad loads, a background search for its WebView feeds blockDetector.
 * When it is displayed, the current AdActivity is attached to the ad object, an activity-displayed
 * event is dispatched and a background search for the video surface listener starts.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.view.TextureView;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.AdActivity;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;

public class AdMobInterstitialAdapter extends AdAdapter {
    /**
     * Interstitial config read from AdSdkRegistry by initController; it is handed to each ad
     * object built in bindAd and read by onAdLoaded, which skips its WebView search while it is
     * null.
     */
    public InterstitialConfig6 adMobController;

    public AdMobInterstitialAdapter(@NonNull AdSession adSession) {
        // The last argument to the base constructor is false. The player parameters name the
        // reflection path to the interstitial audio track and reuse that id's string as their
        // name.
        super(adSession, new AdAdapterModel(
                new FeaturesParams(adSession.getEventBus(),
                        adSession.getScope(),
                        AdSdk.ADMOB,
                        ClassFinder.wrapInList("com.google.android.gms.ads.AdActivity"),
                        AdFormat.INTERSTITIAL,
                        adSession.getMediatorData().getSdk(),
                        adSession.getMediatorData().getPlacementName(),
                        new AdFormatDetails(
                                new PlayerParams(
                                        AdSdk.ADMOB,
                                        AdFormat.INTERSTITIAL,
                                        AdDataType.UNKNOWN,
                                        adSession.getScope(),
                                        ReflectionId.ADMOB_INTERSTITIAL_AUDIO_TRACK,
                                        Dispatchers.getDefault(),
                                        MainDispatcherLoader.dispatcher,
                                        ReflectionId.ADMOB_INTERSTITIAL_AUDIO_TRACK.toString(),
                                        PlayerConfigOwner.AD,
                                        null))
                )), false);
        // The controller is set before loadAd runs, so anything loadAd leads to sees the
        // registry's config instead of null.
        initController();
        loadAd(adSession.getLoadedAd(), adSession.getMediatorData(), null, null);
    }

    @Override
    public void bindAd(Object adRefObject, AdPayload2 mediationParams) {
        // Replaces any earlier adObject and passes the controller reference held at this moment; a
        // later initController does not change the reference this ad object received.
        adObject = new AdMobInterstitialAd(adRefObject, mediationParams, adMobController);
    }

    @Override
    public void onPrepared() {
        // Refreshed before prepare so this adapter holds the registry's current config.
        initController();
        adObject.prepare();
    }

    @Override
    public void onAdLoaded(@Nullable Object mediationAdObject) {
        super.onAdLoaded(mediationAdObject);
        // The obj config value for the ad's network and the interstitial format is passed to the
        // webview search, which is skipped if no config was registered.
        if (adMobController == null) {
            return;
        }
        Integer webMD = adMobController
                .getObjConfig()
                .getActualMd(adObject.getAdNetworkSdk(), AdFormat.INTERSTITIAL);
        // The search runs in the background with webMD as its depth value; whatever it finds is
        // passed to blockDetector.setWebView through the method reference.
        ReflectionHelper.findAsync(ReflectionId.ADMOB_INTERSTITIAL_WEBVIEW, WebView.class, mediationAdObject, webMD,
                blockDetector::setWebView);
    }

    @Override
    public void onAdDisplayed(@Nullable Object mediationAdObject) {
        super.onAdDisplayed(mediationAdObject);
        // Checked by name first so that the AdActivity type below is only used when that library
        // class is present at runtime.
        if (AppUtils.classExists("com.google.android.gms.ads.AdActivity")) {
            Activity adActivity = ActivityProvider.getCurrentActivity();
            // Only an AdActivity is attached to the ad object, but the event and the player search
            // below still receive whatever activity is current, including null.
            if (adActivity instanceof AdActivity) {
                adObject.setActivity(adActivity);
            }
            getListener().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, adActivity);
            findPlayerView(adActivity);
        }
    }

    /**
     * Returns at once for a null activity; otherwise searches that activity in the background for
     * the player's SurfaceTextureListener, using a fixed depth of 3, and reports the result to
     * onPlayerDataReady.
     */
    public final void findPlayerView(Activity mediationAdObject) {
        if (mediationAdObject == null) {
            return;
        }
        ReflectionHelper.findAsync(ReflectionId.ADMOB_INTERSTITIAL_EXO_PLAYER,
                TextureView.SurfaceTextureListener.class, mediationAdObject, 3,
                this::onPlayerDataReady);
    }

    /**
     * Callback from the player search; a null result dispatches no event.
     */
    private void onPlayerDataReady(@Nullable TextureView.SurfaceTextureListener surface) {
        if (surface == null) {
            return;
        }
        getListener().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, surface);
    }

    /**
     * The cast requires the registry entry for this network and format to be an
     * InterstitialConfig6, otherwise a ClassCastException is thrown; a null entry leaves
     * adMobController null.
     */
    public final void initController() {
        adMobController = (InterstitialConfig6) AdSdkRegistry.getInstance().getAdapter(AdSdk.ADMOB, AdFormat.INTERSTITIAL);
    }
}
