/*
 * Wraps the loading of a GAM interstitial. The adapter's own load callback, handed out by
 * createAdObject, catches onAdLoaded and runs processLoadedAd on a worker through ThreadManager.
 * That step registers the ad with the owning AHGamInterstitialAd and resolves a network handler
 * and controller. A delayed run then notifies the publisher's load callback and puts a
 * GamInterstitialCallback on the ad, in place of its full screen callback. The publisher's earlier
 * full screen callback is kept so events can be passed on to it, and it is put back on release.
 * Load failures go straight to the publisher, and a force-closed event from the dispatcher fires a
 * dismissal through the wrapping callback.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.mediators.gam.interstitial.AHGamInterstitialAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import kotlin.Unit;

public class GamInterstitialAdapter2 extends BaseAdWrapper<AHGamInterstitialAd> {

	/**
	 * The publisher's load callback, taken from the mediation params' ad listener.
	 */
	@Nullable
	public AdManagerInterstitialAdLoadCallback loadCallback;

	// The publisher's own full screen callback, restored on release
	@Nullable
	public FullScreenContentCallback fullScreenCallback;

	/**
	 * The wrapping callback that requestAd installs on the ad; it is created in the constructor
	 * and cleared on release.
	 */
	@Nullable
	public FullScreenContentCallback fullScreenListener;

	/**
	 * The callback handed out by createAdObject; releaseResources sets it to null.
	 */
	@Nullable
	public AdManagerInterstitialAdLoadCallback adLoadCallback = new AdManagerInterstitialAdLoadCallback() {

		@Override
		public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {
			super.onAdLoaded(ad);
			clearResources();
			onDataReady(ad);
		}

		@Override
		public void onAdFailedToLoad(LoadAdError adError) {
			super.onAdFailedToLoad(adError);
			if (loadCallback != null) {
				loadCallback.onAdFailedToLoad(adError);
			}
		}
	};

	/**
	 * Subscription to ON_AD_FORCE_CLOSED, registered in the constructor and unregistered in
	 * releaseResources; handleDismissed ignores the boolean it receives.
	 */
	public final EventBusParams<?> eventParams =
			new EventBusParams<>(AdEvent.ON_AD_FORCE_CLOSED, (Boolean forceClosed) ->
					handleDismissed(forceClosed)
			);

	public GamInterstitialAdapter2(@NonNull MediationParams baseConfig) {
		super(baseConfig);
		registerEvents();
		// The cast assumes the supplied listener is an AdManagerInterstitialAdLoadCallback; any
		// other type throws ClassCastException here.
		loadCallback = (AdManagerInterstitialAdLoadCallback) baseConfig.getAdListener();
		fullScreenListener = new GamInterstitialCallback(this);
		reinitialize();
	}

	@Override
	public void prepareAd() {

	}

	@Nullable
	@Override
	public Object createAdObject() {
		return adLoadCallback;
	}

	@Override
	public void requestAd() {
		// The wrapper is installed only when both the owner and its ad exist.
		// initFullScreenCallback saves the publisher's callback before calling this; in the other
		// order, the wrapper would be saved as the publisher's.
		if (ownerRef.get() != null && ownerRef.get().getGamInterstitialAd() != null) {
			ownerRef.get().getGamInterstitialAd().setFullScreenContentCallback(fullScreenListener);
		}
	}

	@Override
	public void releaseResources() {
		if (eventDispatcher != null) {
			eventDispatcher.unregister(eventParams);
		}
		// The publisher's callback is put back only when a controller exists, because
		// initFullScreenCallback swaps callbacks only in that case.
		if (ownerRef.get() != null && ownerRef.get().getGamInterstitialAd() != null && adController != null) {
			ownerRef.get().getGamInterstitialAd().setFullScreenContentCallback(fullScreenCallback);
		}
		fullScreenCallback = null;
		adLoadCallback = null;
		fullScreenListener = null;
		super.releaseResources();
		loadCallback = null;
	}

	public final void registerEvents() {
		eventDispatcher.register(eventParams);
	}

	@Override
	public void onDataReady(@Nullable Object ad) {
		adLoader.reinitialize();
		AdManagerInterstitialAd gamInterstitialAd = (AdManagerInterstitialAd) ad;

		// Without a wrapper there is nothing to verify, so only the publisher is notified
		if (ownerRef.get() == null) {
			AppUtils.runDelayed(() -> notifyLoaded(gamInterstitialAd));
			return;
		}

		// processLoadedAd runs off the calling thread. When it finishes, getExtraData schedules
		// the publisher notification and the callback swap with runDelayed.
		ThreadManager.getInstance().executeWithCallback(new CallableTask(() -> processLoadedAd(gamInterstitialAd)), adResult -> getExtraData(gamInterstitialAd, adResult));
	}

	private void getExtraData(AdManagerInterstitialAd gamInterstitialAd, Object adResult) {
		AppUtils.runDelayed(() -> notifyLoadedAndProcess(gamInterstitialAd));
	}

	private void notifyLoadedAndProcess(AdManagerInterstitialAd gamInterstitialAd) {
		if(this.loadCallback !=null){
			this.loadCallback.onAdLoaded(gamInterstitialAd);
		}
		initFullScreenCallback(gamInterstitialAd);
	}


	private void notifyLoaded(AdManagerInterstitialAd gamInterstitialAd) {
		if(this.loadCallback !=null){
			this.loadCallback.onAdLoaded(gamInterstitialAd);
		}
	}

	private void processLoadedAd(AdManagerInterstitialAd gamInterstitialAd) {

		if (ownerRef == null || ownerRef.get() == null) {
			return;
		}

		ownerRef.get().setInterstitialAd(gamInterstitialAd);

		String networkKey;

		// The network key is the mediation adapter's class name when response info exists, and
		// otherwise the GAM SDK name.
		if(gamInterstitialAd.getResponseInfo() != null){
			networkKey = gamInterstitialAd.getResponseInfo().getMediationAdapterClassName();
		} else {
			networkKey = AdSdk.GAM.getName();
		}

		AdPayload2 adData = createExtraData(ownerRef.get(), null, null);
		AdInfoLogger.logResponseInfo(gamInterstitialAd.getResponseInfo(), adData);
		AdInfoLogger.logAdInfo(gamInterstitialAd, adData, networkKey);

		AdSession verifiedAd = createAdInstance(ownerRef.get().getGamInterstitialAd(), adData, networkKey);
		adNetworkHandler = AdNetworkRouter.INSTANCE.resolveAdNetwork(verifiedAd);

		// If no network handler is resolved, this returns before adController is set, so
		// initFullScreenCallback later does nothing.
		if (handleNoNetwork(adNetworkHandler, AdFormat.INTERSTITIAL)) return;

		adController = adNetworkHandler.getAdInstance();
		if (adController != null) {
			adController.onAdLoaded(adNetworkHandler.getAdObject());
		}
	}

	@NonNull
	public AdPayload2 createExtraData(AHGamInterstitialAd wrapper, String networkKey, Object adResult) {
		String adUnitId = null;
		// The ad unit ID stays null when the wrapper holds no interstitial.
		InterstitialAd interstitial = wrapper.getGamInterstitialAd();
		if (interstitial != null) {
			adUnitId = interstitial.getAdUnitId();
		}
		return new AdPayload2(AdSdk.GAM, interstitial, AdFormat.INTERSTITIAL, adUnitId);
	}


	// Keeps the publisher's callback and installs the wrapping one in its place
	public final void initFullScreenCallback(AdManagerInterstitialAd loadedAd) {
		if (loadedAd == null || adController == null) return;
		fullScreenCallback = loadedAd.getFullScreenContentCallback();
		requestAd();
	}

	/**
	 * Returns Unit for the Kotlin-typed event callback; any failure during the dismissal is logged
	 * instead of thrown.
	 */
	public final Unit handleDismissed(boolean dummy) {
		try {
			AppUtils.executeSafely(() -> dismissFullScreenContent());
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return Unit.INSTANCE;
	}

	private void dismissFullScreenContent() {
		fullScreenListener.onAdDismissedFullScreenContent();
	}
}
