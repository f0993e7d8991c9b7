/*
 * Adapter for Chartboost rewarded ads. Its model watches CBImpressionActivity and uses a player
 * handler chosen by whether ChartboostHelper reports the SDK version as supported. The constructor
 * loads the rewarded config into rewardedPlayer before calling loadAd on the session's ad. Loading
 * and view lookup each start a JSON extraction tagged with a method name. onAdDisplayed then
 * dispatches ON_AD_PLAYER_DATA_READY, carrying either the method id or a SurfaceView found in the
 * current activity.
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

public class ChartboostRewardedAdapter4 extends AdNetworkAdapterBase {


    /**
     * Player data is read as JSON, with work on the default dispatcher and results on the main
     * dispatcher; the ad, not the player, owns the config.
     */
    public static PlayerParams createPlayerParams(AdSession params) {
        return new PlayerParams(AdSdk.CHARTBOOST, AdFormat.REWARDED, AdDataType.JSON, params.getScope(),
                ReflectionId.CHARTBOOST_REWARDED_MEDIA_PLAYER, Dispatchers.getDefault(), Dispatchers.getMain(), null,
                PlayerConfigOwner.AD, null);
    }

    public static AdAdapterModel createAdapterModel(AdSession params) {
        return new AdAdapterModel(new FeaturesParams(params.getEventBus(), params.getScope(),
                AdSdk.CHARTBOOST, ClassFinder.wrapInList("com.chartboost.sdk.view.CBImpressionActivity"), AdFormat.REWARDED,
                params.getMediatorData().getSdk(), params.getMediatorData().getPlacementName(), createPlayerHandler(params)));
    }

    /**
     * A supported SDK version gets the mute-capable VideoPlayerMuteAdapter; any other version gets
     * the plain VideoPlayerAdapter. Both are built from the same player params.
     */
    public static AdObjectHandler createPlayerHandler(AdSession params) {
        return ChartboostHelper.INSTANCE.isSdkVersionSupported() ? new VideoPlayerMuteAdapter(createPlayerParams(params)) :
                new VideoPlayerAdapter(createPlayerParams(params));
    }

    public ChartboostRewardedConfig rewardedPlayer;


    public ChartboostRewardedAdapter4(@NonNull AdSession adNetworkParams) {
        super(adNetworkParams, createAdapterModel(adNetworkParams));
        // initPlayer comes before loadAd so rewardedPlayer is set before the load begins;
        // sendPlayerData dereferences it.
        initPlayer();
        loadAd(adNetworkParams.getLoadedAd(), adNetworkParams.getMediatorData(), null);
    }

    @Nullable
    @Override
    public Object findAdView(@Nullable Object params) {
        // Returns no view; its only effect is starting an extraction tagged
        // "onAdDisplayedExcludeData".
        sendPlayerData(params, "onAdDisplayedExcludeData");
        return null;
    }

    @Override
    public void onAdLoaded(@Nullable Object o) {
        super.onAdLoaded(o);
        sendPlayerData(o, "onAdLoaded");
    }

    public final void initPlayer() {
        // The cast assumes the registry holds a ChartboostRewardedConfig for Chartboost rewarded;
        // any other type throws ClassCastException.
        rewardedPlayer = (ChartboostRewardedConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.CHARTBOOST, AdFormat.REWARDED);
    }

    @Nullable
    @Override
    public JSONObject getAdJson(@NonNull Object playerObj) {
        // The JSON comes from the bound ad object's data holder. The result is null when there is
        // no holder or the holder has no data yet.
        AdDataHolder<?> dataHolder = adObject.getDataHolder();
        Object jsonConfig = dataHolder != null ? dataHolder.getData() : null;
        return jsonConfig != null ? (JSONObject) jsonConfig : null;

    }

    @Override
    public void bindAd(Object ad, AdPayload2 adInfo) {
        // Each bind replaces adObject; the session's ad view is cast to NetworkAdapter, so it must
        // implement that type.
        adObject = new AdInstanceWrapper(ad, adInfo, VastType.REWARDED_AD_JSON,
                (NetworkAdapter) getNetworkParams().getAdView());
    }

    @Nullable
    @Override
    public Object getAdData(@Nullable Object params, @Nullable String methodName) {
        AdDataHolder<?> jsonConfig = getNetworkParams().getAdView();
        return jsonConfig != null ? jsonConfig.getData() : null;
    }

    public final void sendPlayerData(Object ad, String methodName) {
        // Each call starts a new extraction through the data store, tagged with this class and the
        // calling method name, using the player config's JSON metadata and the block detector.
        getDataStore().start(
                new AdExtractionRequest(getNetworkParams().getScope(),
                        ReflectionId.CHARTBOOST_REWARDED_JSON_WEBVIEW, ad, rewardedPlayer.getPlayerConfig().getJsonMD(), blockDetector, ChartboostRewardedAdapter4.class, methodName,
                        null)
        );
    }

    @Override
    public void onAdDisplayed(@Nullable Object methodId) {
        super.onAdDisplayed(methodId);
        // With an unsupported SDK version, the method id itself is sent. With a supported one, the
        // event goes out only if a SurfaceView is found in the current activity; otherwise nothing
        // is dispatched.
        if (!ChartboostHelper.INSTANCE.isSdkVersionSupported()) {
            getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, methodId);
        } else {
            View view = ViewFinder.findView(ActivityProvider.getCurrentActivity(), new String[]{"android.view.SurfaceView"});
            if (view != null) {
                getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, view);
            }
        }
    }

}
