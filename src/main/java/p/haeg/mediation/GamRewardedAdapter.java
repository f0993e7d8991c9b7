/*
 * Monitors a Google Ad Manager rewarded ad. The constructor watches AdActivity, uses an
 * audio-track player description, loads the config and binds the loaded ad as rewarded HTML.
 * bindAd hands config to the wrapper, so loadConfig must run before loadAd. After load, the raw ad
 * object is searched asynchronously for a WebView that goes to the block detector. On display,
 * pollers are started against the current activity.
 */
package p.haeg.mediation;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import kotlinx.coroutines.Dispatchers;

public class GamRewardedAdapter extends AdAdapter {

    public RewardedConfig config;

    @Override
    public void bindAd(Object adObject, AdPayload2 mediatorExtraData) {
        // The wrapper receives the config object at bind time, together with the rewarded format
        // and the JSON reflection id.
        this.adObject = new GamRewardedInterstitialAd(adObject, mediatorExtraData, config, AdFormat.REWARDED, ReflectionId.GAM_REWARDED_JSON);
    }

    @Override
    public void onAdDisplayed(Object adObject) {
        super.onAdDisplayed(adObject);
        // Pollers start only when AdActivity is the top activity; otherwise this display adds
        // nothing beyond the base class.
        if (AppUtils.isActivityOnTop("com.google.android.gms.ads.AdActivity")) {
            new GamPollerManager(
                    config.getAdpcConfig(),
                    config.getEpdpcConfig(),
                    config.getEpConfig(),
                    getAdSession().getScope(),
                    getEventDispatcher(),
                    this.adObject
            ).startPollers(ActivityProvider.getCurrentActivity(), "nb_activity", "nb_exoplayer");
        }
    }

    public GamRewardedAdapter(@NonNull AdSession session) {
        super(session, new AdAdapterModel(new FeaturesParams(session.getEventBus(), session.getScope(), AdSdk.GAM, ClassFinder.wrapInList("com.google.android.gms.ads.AdActivity"), AdFormat.REWARDED, session.getMediatorData().getSdk(), session.getMediatorData().getPlacementName(), new AdFormatDetails(new PlayerParams(AdSdk.GAM, AdFormat.REWARDED, AdDataType.UNKNOWN, session.getScope(), ReflectionId.GAM_REWARDED_AUDIO_TRACK, Dispatchers.getDefault(), Dispatchers.getMain(), ReflectionId.GAM_REWARDED_AUDIO_TRACK.toString(), PlayerConfigOwner.AD, null)))), false);
        loadConfig();
        loadAd(session.getLoadedAd(), session.getMediatorData(), VastType.REWARDED_AD_HTML, null);
    }

    @Override
    public void onPrepared() {
        // Re-reads the registry so later reads, such as in onAdLoaded, use the config held at
        // prepare time.
        loadConfig();
    }

    @Override
    public void onAdLoaded(Object adObject) {
        super.onAdLoaded(adObject);
        // The search runs on the loaded object passed in, not on the wrapper, and its MD value
        // comes from the WebView config for the wrapper's mediation sdk.
        ReflectionHelper.findAsync(ReflectionId.GAM_REWARDED_WEBVIEW, WebView.class, adObject, config.getWvConfig().getActualMd(this.adObject.getMediationSdk(), AdFormat.REWARDED), blockDetector::setWebView);
    }

    public final void loadConfig() {
        this.config = (RewardedConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.GAM, AdFormat.REWARDED);
    }

}
