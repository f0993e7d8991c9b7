/*
 * Wraps an AdMob interstitial so that its load and full-screen events pass through the
 * verification pipeline before they reach the publisher's own callbacks. The load callback handed
 * out by createAdObject stores the loaded ad weakly, builds its payload and session, and resolves
 * a network handler and controller. It then notifies the publisher's load callback. After that it
 * swaps the ad's full-screen callback for contentCallback, keeping the publisher's callback so
 * each event can be forwarded. releaseResources puts the publisher's callback back.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdMobInterstitial2 extends BaseAdWrapper<InterstitialAd> {

	public final InterstitialAdLoadCallback loadCallback = new AdMobLoadCallback(this);
	public final FullScreenContentCallback contentCallback = new FullScreenContentCallback() {

		@Override
		public void onAdDismissedFullScreenContent() {
			super.onAdDismissedFullScreenContent();
			// Resources are cleared before the publisher hears of the dismissal. The ad's callback
			// is then detached, so no further events reach this wrapper.
			clearResources();

			if (fullScreenCallback != null) {
				fullScreenCallback.onAdDismissedFullScreenContent();
			}
			if (ownerRef != null && ownerRef.get() != null) {
				ownerRef.get().setFullScreenContentCallback(null);
			}
		}

		@Override
		public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
			super.onAdFailedToShowFullScreenContent(adError);
			if (fullScreenCallback != null) {
				fullScreenCallback.onAdFailedToShowFullScreenContent(adError);
			}
			if (ownerRef != null && ownerRef.get() != null) {
				ownerRef.get().setFullScreenContentCallback(null);
			}
		}

		@Override
		public void onAdImpression() {
			super.onAdImpression();
			if (fullScreenCallback != null) {
				fullScreenCallback.onAdImpression();
			}
		}

		@Override
		public void onAdShowedFullScreenContent() {
			super.onAdShowedFullScreenContent();
			// The loader is disposed as soon as the ad is on screen, before the controller is told
			// of the display.
			adLoader.dispose();
			if (adController != null && ownerRef.get() != null) {
				adController.onAdDisplayed(ownerRef.get());
			}
			if (fullScreenCallback != null) {
				fullScreenCallback.onAdShowedFullScreenContent();
			}
		}
	};

	public com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback externalLoadCallback;
	/**
	 * The publisher's own full-screen callback, captured from the ad after load; contentCallback
	 * forwards each event to it.
	 */
	public FullScreenContentCallback fullScreenCallback;


	public AdMobInterstitial2(@NonNull MediationParams mediationParams) {
		super(mediationParams);
		this.externalLoadCallback = (com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback) mediationParams.getAdListener();
		reinitialize();
	}

	@Nullable
	@Override
	public Object createAdObject() {
		return loadCallback;
	}

	@Override
	public void prepareAd() {

	}

	@Override
	public void requestAd() {
		// Installs contentCallback only when a controller was resolved. Without one, the
		// publisher's callback stays on the ad untouched.
		if (ownerRef != null && ownerRef.get() != null && adController != null) {
			ownerRef.get().setFullScreenContentCallback(contentCallback);
		}
	}

	public static class AdMobLoadCallback extends InterstitialAdLoadCallback {

		private final AdMobInterstitial2 adWrapper;

		public AdMobLoadCallback(AdMobInterstitial2 adWrapper) {
			this.adWrapper = adWrapper;
		}

		@Override
		public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
			super.onAdLoaded(interstitialAd);
			AppUtils.executeSafely(() -> handleLoadedAd(interstitialAd));
		}

		private void handleLoadedAd(InterstitialAd interstitialAd) {
			// Clears state left by any earlier ad before the new one is stored, because this same
			// callback object is reused for every load on the wrapper.
			adWrapper.clearResources();
			adWrapper.ownerRef = new WeakReference<>(interstitialAd);

			String adapterClassName;
			if (interstitialAd != null) {
				adapterClassName = interstitialAd.getResponseInfo().getMediationAdapterClassName();
			} else {
				adapterClassName = AdSdk.ADMOB.getName();
			}

			AdPayload2 adResponse = adWrapper.buildAdResponse(adWrapper.ownerRef.get(), null,null);
			AdInfoLogger.logResponseInfo(interstitialAd.getResponseInfo(),adResponse);
			AdInfoLogger.logAdDetails(interstitialAd, adResponse, adapterClassName);

			AdSession model = adWrapper.createAdInstance(adWrapper.ownerRef.get(), adResponse, adapterClassName);
			adWrapper.adNetworkHandler = AdNetworkRouter.INSTANCE.resolveAdNetwork(model);

			// When no network handler applies, handling stops here, so neither the controller nor
			// the publisher's load callback is reached for this ad.
			if (adWrapper.handleNoNetwork(adWrapper.adNetworkHandler, AdFormat.INTERSTITIAL)) {
				return;
			}

			adWrapper.adController = adWrapper.adNetworkHandler.getAdInstance();
			if (adWrapper.adController != null) {
				adWrapper.adController.onAdLoaded(adWrapper.ownerRef.get());
			} else {
				// No controller for this network: report the ad as not verified
				adWrapper.adLoader.reportNotVerified(adWrapper.ownerRef.get(),
						AdFormat.INTERSTITIAL,
						AdSdk.NONE, adWrapper.adUnitId, DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED,
						null, adWrapper.listener);
			}

			if (adWrapper.externalLoadCallback != null) {
				adWrapper.externalLoadCallback.onAdLoaded(interstitialAd);
			}
			// Must be read before requestAd replaces it. If it were read afterwards it would
			// return contentCallback itself, which would then forward each event back to itself.
			adWrapper.fullScreenCallback = interstitialAd.getFullScreenContentCallback();
			adWrapper.requestAd();
		}

		@Override
		public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
			super.onAdFailedToLoad(loadAdError);
			if (adWrapper.externalLoadCallback != null) {
				adWrapper.externalLoadCallback.onAdFailedToLoad(loadAdError);
			}
		}
	}

	@NonNull
	public AdPayload2 buildAdResponse(InterstitialAd interfaceObject, String unitId,Object extra) {
		return new AdPayload2(AdSdk.ADMOB, interfaceObject, AdFormat.INTERSTITIAL, interfaceObject.getAdUnitId());
	}

	@Override
	public void releaseResources() {
		if (ownerRef != null && ownerRef.get() != null && adController != null) {
			// Gives the ad back the publisher's callback before the field is cleared. This happens
			// only when requestAd could have swapped it, that is, when a controller exists.
			ownerRef.get().setFullScreenContentCallback(fullScreenCallback);
		}
		fullScreenCallback = null;
		super.releaseResources();
		this.externalLoadCallback = null;
	}
}
