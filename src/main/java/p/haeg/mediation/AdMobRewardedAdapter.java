/*
 * Builds the feature model for a rewarded ad under AdSdk.ADMOB, reads the matching config from
 * AdSdkRegistry into controller, and then starts loading the ad. After the load, the ad object is
 * searched for a WebView, which is handed to blockDetector. On display, activity and player
 * pollers start, but only when the Google ads AdActivity class can be loaded. bindAd, onAdLoaded
 * and onAdDisplayed all read controller, so refreshController must have set it before any of them
 * runs.
 */
package p.haeg.mediation;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;

public class AdMobRewardedAdapter extends AdAdapter {
    /**
     * Replaced on each refreshController call; a wrapper built in bindAd keeps the config object
     * it received and does not see later replacements.
     */
    public AdMobRewardedConfig controller;

    public AdMobRewardedAdapter(@NonNull AdSession adNetworkParams) {
        super(adNetworkParams, new AdAdapterModel(
                new FeaturesParams(
                        adNetworkParams.getEventBus(),
                        adNetworkParams.getScope(),
                        AdSdk.ADMOB,
                        ClassFinder.wrapInList("com.google.android.gms.ads.AdActivity"),
                        AdFormat.REWARDED,
                        adNetworkParams.getExtraData().getSdk(),
                        adNetworkParams.getExtraData().getPlacementName(),
                        new AdFormatDetails(
                                new PlayerParams(
                                        AdSdk.ADMOB,
                                        AdFormat.REWARDED,
                                        AdDataType.UNKNOWN,
                                        adNetworkParams.getScope(),
                                        ReflectionId.ADMOB_REWARDED_AUDIO_TRACK,
                                        Dispatchers.getDefault(),
                                        MainDispatcherLoader.dispatcher,
                                        ReflectionId.ADMOB_REWARDED_AUDIO_TRACK.toString(),
                                        PlayerConfigOwner.AD,
                                        null
                                )
                        )
                )
        ), false);
        // Sets controller before loadAd, the first call that starts work on the ad, because the
        // callbacks that follow dereference it.
        refreshController();
        loadAd(adNetworkParams.getAd(), adNetworkParams.getExtraData(), VastType.REWARDED_AD_HTML, null);
    }

    @Override
    public void bindAd(Object obj, AdPayload2 extraData) {
        this.adObject = new AdViewWrapper(obj, extraData, controller, ReflectionId.ADMOB_REWARDED_JSON);
    }

    @Override
    public void onPrepared() {
        // Re-reads the registry so that later callbacks use its current config, then clears the
        // wrapper's state.
        refreshController();
        adObject.reset();
    }

    @Override
    public void onAdDisplayed(Object obj) {
        super.onAdDisplayed(obj);
        // If the AdActivity class is absent, display handling ends after the superclass call and
        // no pollers start.
        if (AppUtils.classExists("com.google.android.gms.ads.AdActivity")) {
            GamPollerManager gamPollerManager = new GamPollerManager(
                    controller.getAdPollerConfig(),
                    controller.getEpPollerConfig(),
                    controller.getEpConfig(),
                    getAdNetworkParams().getScope(),
                    getListener(),
                    adObject
            );
            gamPollerManager.startPollers(ActivityProvider.getCurrentActivity(), "b1_activity", "b1_exoplayer");
        }
    }

    @Override
    public void onAdLoaded(Object adObj) {
        super.onAdLoaded(adObj);
        // The md lookup key is chosen by the wrapped ad's network SDK and REWARDED; a WebView
        // found in adObj is passed to blockDetector.setWebView.
        ReflectionHelper.findAsync(
                ReflectionId.ADMOB_REWARDED_WEBVIEW,
                WebView.class,
                adObj,
                controller.getGenericConfig().getActualMd(adObject.getAdNetworkSdk(), AdFormat.REWARDED),
                blockDetector::setWebView
        );
    }

    public final void refreshController() {
        controller = (AdMobRewardedConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.ADMOB, AdFormat.REWARDED);
    }
}
