/*
 * Verifies Chartboost interstitials. The constructor builds the feature model, loads the
 * Chartboost VAST config from AdSdkRegistry and then loads the session's ad straight away. On
 * display it reports the ad as consumed, picks the activity showing the ad and sends player data.
 * It then starts a VAST web-view extraction through the data store, and the same extraction also
 * runs on load. The player handler depends on whether ChartboostHelper reports a supported SDK
 * version.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;

public class ChartboostInterstitialAdapter2 extends BaseInterstitialAdapter {

	public VastConfig vastConfig;


	public ChartboostInterstitialAdapter2(@NonNull final AdSession mediatorData) {
		super(mediatorData, createAdapterModel(mediatorData));
		// vastConfig is set before loadAd so that trackEvent, which dereferences it, finds it in
		// place.
		loadVastConfig();
		loadAd(mediatorData.getLoadedAd(), mediatorData.getMediatorData(), null);
	}

	public static AdAdapterModel createAdapterModel(@NonNull final AdSession adSession) {
		return new AdAdapterModel(
			new FeaturesParams(adSession.getEventBus(),
				adSession.getScope(),
				AdSdk.CHARTBOOST,
				ClassFinder.wrapInList("com.chartboost.sdk.view.CBImpressionActivity"),
				AdFormat.INTERSTITIAL,
				adSession.getMediatorData().getSdk(),
				adSession.getMediatorData().getPlacementName(),
				createPlayer(adSession)
			)
		);
	}

	public static AdObjectHandler createPlayer(AdSession adSession) {
		// A supported SDK version gets the mute-capable player adapter, and any other version gets
		// the plain player adapter. Both are built from the same params.
		if (ChartboostHelper.INSTANCE.isSdkVersionSupported()) {
			return new VideoPlayerMuteAdapter(createPlayerParams(adSession));
		} else {
			return new VideoPlayerAdapter(createPlayerParams(adSession));
		}
	}

	public static PlayerParams createPlayerParams(AdSession adSession) {
		return new PlayerParams(AdSdk.CHARTBOOST, AdFormat.INTERSTITIAL, AdDataType.VAST, adSession.getScope(),
			ReflectionId.CHARTBOOST_INTERSTITIAL_MEDIA_PLAYER, Dispatchers.getDefault(), MainDispatcherLoader.dispatcher, null, PlayerConfigOwner.AD, null);
	}

	@Override
	public void bindAd(Object adCompanion, AdPayload2 data) {
		adObject = new AdInstanceWrapper(adCompanion, data, VastType.INTERSTITIAL_VAST, (NetworkAdapter) getAdSession().getAdView());
	}

	@Override
	public void onAdDisplayed(@Nullable final Object ad) {
		reportUserConsumed(getAdSession().getMediatorData().getAdRefObject());
		getEventDispatcher().dispatch(AdEvent.ON_AD_DISPLAYED, ad);
		// Chartboost may pass the activity itself as the ad. Otherwise the activity reported by
		// ActivityProvider is used, and that may be null.
		Activity activity = (ad instanceof Activity) ? (Activity) ad : ActivityProvider.getCurrentActivity();
		sendPlayerData(activity, ad);
		getEventDispatcher().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
		adObject.setActivity(activity);
		trackEvent(activity, "onAdDisplayed");
	}

	public final void trackEvent(Object activity, String eventName) {
		// The extraction takes the config's getVastMD value as an int, so vastConfig must be
		// non-null by the time any event is tracked.
		AdExtractionRequest request = new AdExtractionRequest(getAdSession().getScope(), ReflectionId.CHARTBOOST_INTERSTITIAL_VAST_WEBVIEW, activity,
			vastConfig.getConfig().getVastMD().intValue(), blockDetector,
			ChartboostInterstitialAdapter2.class, eventName, null);
		getDataStore().start(request);
	}

	public final void sendPlayerData(Activity activity, final Object ad) {
		if (ChartboostHelper.INSTANCE.isSdkVersionSupported()) {
			// On supported versions the player data is the SurfaceView found in the activity, and
			// nothing is sent if there is none. Other versions send the ad object itself.
			View surfaceView = ViewFinder.findView(activity, new String[]{"android.view.SurfaceView"});
			if (surfaceView != null) {
				getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, surfaceView);
			}
		} else {
			getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, ad);
		}
	}

	public final void loadVastConfig() {
		vastConfig = (VastConfig) AdSdkRegistry.getInstance().getAdSdkAdapter(AdSdk.CHARTBOOST, AdFormat.INTERSTITIAL);
	}

	@Override
	public void onAdLoaded(@Nullable final Object ad) {
		super.onAdLoaded(ad);
		trackEvent(ad, "onAdLoaded");
	}
}
