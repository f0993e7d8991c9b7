/*
 * Hooks monitoring into a Facebook Audience Network interstitial. Construction builds the feature
 * model, including player parameters named "z8_AudioTrack". It loads the interstitial config from
 * the registry and then loads the session's ad. On display, it dispatches display events. If the
 * Facebook activity class exists at runtime, it binds the current activity and starts a WebView
 * extraction on it, using the config's WebView metadata. Ad JSON is read from the data holder of
 * the bound FacebookInterstitialAd.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.facebook.ads.AudienceNetworkActivity;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;

import org.json.JSONObject;

public class FacebookInterstitialAdapter2 extends AdNetworkAdapterBase {

    /**
     * Set by loadInterstitialHolder in the constructor and read in onAdDisplayed for the WebView
     * metadata.
     */
    public InterstitialConfig7 interstitialHolder;

    @Override
    public void bindAd(Object ref, AdPayload2 spec) {
        // Wraps the raw ad and its spec; getAdJson and onAdDisplayed later read through this
        // adObject.
        adObject = new FacebookInterstitialAd(ref, spec);
    }

    public FacebookInterstitialAdapter2(@NonNull AdSession session) {
        super(session, new AdAdapterModel(new FeaturesParams(
                session.getEventBus(), session.getScope(), AdSdk.FACEBOOK, ClassFinder.wrapInList("com.facebook.ads.AudienceNetworkActivity"), AdFormat.INTERSTITIAL, session.getMediatorData().getSdk(), session.getMediatorData().getPlacementName(), new AdFormatDetails(
                        new PlayerParams(AdSdk.FACEBOOK, AdFormat.INTERSTITIAL, AdDataType.JSON, session.getScope(), ReflectionId.UNCACHEABLE, Dispatchers.getDefault(), MainDispatcherLoader.dispatcher, "z8_AudioTrack", PlayerConfigOwner.AD, null)
                )
                )));
        // Loaded before loadAd, so the config is in place before the ad is bound.
        loadInterstitialHolder();
        loadAd(session.getLoadedAd(), session.getMediatorData(),
                null
        );
    }

    @Override
    public @Nullable JSONObject getAdJson(@NonNull Object adObject) {
        // Ignores the adObject parameter and reads the field's holder instead; non-null data is
        // expected to be a JSONObject.
        Object object = this.adObject.getDataHolder().getData();
        return (object != null) ? (JSONObject) object : null;
    }

    @Override
    public @Nullable Object getAdData(@Nullable Object object, @Nullable String placement) {
        return object;
    }

    @Override
    public void onAdDisplayed(@Nullable Object adObject) {
        getEventDispatcher().dispatch(AdEvent.ON_AD_DISPLAYED, adObject);
        // The main Looper is the payload of the player-data event.
        getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, Looper.getMainLooper());
        // The remaining steps depend on the Facebook activity class being present at runtime.
        if (AppUtils.classExists("com.facebook.ads.AudienceNetworkActivity")) {
            Activity activity = ActivityProvider.getCurrentActivity();
            // Only a Facebook activity is bound to the ad; any other current activity, or null, is
            // still sent with ON_AD_ACTIVITY_DISPLAYED.
            if (activity instanceof AudienceNetworkActivity) {
                this.adObject.setActivity(activity);
            }
            getEventDispatcher().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
            if (activity != null) {
                // Searches the activity for the interstitial WebView using the config's JSON
                // metadata; the class and method name passed here identify where the request came
                // from.
                AdExtractionRequest extractionRequest = new AdExtractionRequest(getNetworkParams().getScope(), ReflectionId.FACEBOOK_INTERSTITIAL_WEBVIEW, activity, interstitialHolder.getWebViewConfig().getJsonMD(), blockDetector, FacebookInterstitialAdapter2.class, "onAdDisplayed", null);
                getDataStore().start(extractionRequest);
            }
        }
    }

    public final void loadInterstitialHolder() {
        interstitialHolder = (InterstitialConfig7) AdSdkRegistry.getInstance().getAdNetworkConfig(AdSdk.FACEBOOK, AdFormat.INTERSTITIAL);
    }

    @Override
    public @Nullable Object findAdView(@Nullable Object adObject) {
        // Returns the mediator's ad object whatever argument is given.
        return getNetworkParams().getMediatorData().getAdObject();
    }
}
