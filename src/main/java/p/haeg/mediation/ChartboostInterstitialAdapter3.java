/*
 * Monitors a Chartboost interstitial. The static factories build the player and feature parameters
 * that go to the base constructor. The constructor then loads the Chartboost interstitial config
 * and binds the session's already-loaded ad. The load and display callbacks each call the base
 * class first and then start a JSON extraction request named after the callback. The display
 * callback also announces player data, sending either the ad object or a SurfaceView from the
 * current activity, depending on ChartboostHelper's version check.
 */
package p.haeg.mediation;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

public class ChartboostInterstitialAdapter3 extends AdNetworkAdapterBase {

    /**
     * Set by loadAdapterConfig in the constructor before loadAd; reportJsonEvent reads its MD
     * config, so it must be filled before any callback reaches that method.
     */
    public VastConfig adapterConfig;

    /**
     * Describes the player for a Chartboost interstitial whose ad data is JSON, bound to the
     * session scope, with work split between the default and main coroutine dispatchers.
     */
    public static PlayerParams createPlayerConfig(AdSession session) {
        return new PlayerParams(
                AdSdk.CHARTBOOST,
                AdFormat.INTERSTITIAL,
                AdDataType.JSON,
                session.getScope(),
                ReflectionId.CHARTBOOST_INTERSTITIAL_MEDIA_PLAYER,
                Dispatchers.getDefault(),
                Dispatchers.getMain(),
                null,
                PlayerConfigOwner.AD,
                null
        );
    }

    public static AdAdapterModel createAdInfo(AdSession session) {
        // The only activity watched is CBImpressionActivity; sdk and placement come from the
        // mediator data, and the player handler comes from createPlayer.
        FeaturesParams featuresParams = new FeaturesParams(
                session.getEventBus(),
                session.getScope(),
                AdSdk.CHARTBOOST,
                ClassFinder.wrapInList("com.chartboost.sdk.view.CBImpressionActivity"),
                AdFormat.INTERSTITIAL,
                session.getMediatorData().getSdk(),
                session.getMediatorData().getPlacementName(),
                createPlayer(session)
        );
        return new AdAdapterModel(featuresParams);
    }

    public static AdObjectHandler createPlayer(AdSession session) {
        // Both branches take the same player parameters; only the adapter class differs, with the
        // mute-capable one used when the version check passes.
        if (ChartboostHelper.INSTANCE.isSdkVersionSupported()) {
            return new VideoPlayerMuteAdapter(createPlayerConfig(session));
        } else {
            return new VideoPlayerAdapter(createPlayerConfig(session));
        }
    }

    public ChartboostInterstitialAdapter3(@NonNull final AdSession session) {
        super(session, createAdInfo(session));
        loadAdapterConfig();
        loadAd(session.getLoadedAd(), session.getMediatorData(), null);
    }

    @Nullable
    @Override
    public JSONObject getAdJson(@NonNull Object adUnitFO) {
        // The argument is ignored; the JSON comes from the data holder of the bound ad object, and
        // null is returned when there is no holder or no data.
        AdDataHolder adSpot = adObject.getDataHolder();
        if (adSpot == null) return null;
        Object data = adSpot.getData();
        if (data != null) {
            // Throws ClassCastException if the held data is not a JSONObject.
            return (JSONObject) data;
        }
        return null;
    }

    @Override
    public void bindAd(Object nativeAd, AdPayload2 mediatorExtraData) {
        // The session's ad data is cast to NetworkAdapter here, so a session with any other ad
        // data type fails at bind time.
        adObject = new AdInstanceWrapper(nativeAd, mediatorExtraData, VastType.INTERSTITIAL_AD_JSON, (NetworkAdapter) getAdSession().getAdData());
    }

    @Override
    @Nullable
    public Object findAdView(@Nullable Object adUnitFO) {
        // This adapter never looks up a view, so callers always get null.
        return null;
    }

    @Override
    @Nullable
    public Object getAdData(@Nullable Object adUnitFO, @Nullable String variant) {
        // Both arguments are ignored; the payload comes from the session's ad data, or null when
        // the session has none.
        AdDataHolder adda = getAdSession().getAdData();
        if (adda != null) {
            return adda.getData();
        }
        return null;
    }

    public final void reportJsonEvent(Object adObject, String event) {
        // The extraction is keyed by the JSON webview reflection id and uses the JSON MD from
        // adapterConfig; the event string labels which callback triggered it.
        getDataStore().start(new AdExtractionRequest(getAdSession().getScope(), ReflectionId.CHARTBOOST_INTERSTITIAL_JSON_WEBVIEW, adObject, adapterConfig.getMdConfig().getJsonMD(), blockDetector, ChartboostInterstitialAdapter3.class, event, null));
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        super.onAdLoaded(adObject);
        reportJsonEvent(adObject, "onAdLoaded");
    }

    @Override
    public void onAdDisplayed(@Nullable final Object adObject) {
        super.onAdDisplayed(adObject);
        // With an unsupported version the ad object itself carries the player data; otherwise the
        // SurfaceView found in the current activity does.
        if (!ChartboostHelper.INSTANCE.isSdkVersionSupported()) {
            getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, adObject);
        } else {
            View surfaceView = ViewFinder.findViewByClassName(ActivityProvider.getCurrentActivity(), new String[]{"android.view.SurfaceView"});
            // When no SurfaceView is found, no player-data event is sent for this display, but the
            // JSON report below still runs.
            if (surfaceView != null) {
                getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, surfaceView);
            }
        }
        reportJsonEvent(adObject, "onAdDisplayed");
    }

    public final void loadAdapterConfig() {
        this.adapterConfig = (VastConfig) AdSdkRegistry.getInstance().getConfig(
                AdSdk.CHARTBOOST,
                AdFormat.INTERSTITIAL
        );
    }
}
