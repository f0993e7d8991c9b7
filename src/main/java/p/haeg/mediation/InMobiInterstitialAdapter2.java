/*
 * Intercepts an InMobiInterstitial's event listener to verify its ad. prepareAd finds the
 * publisher's own listener by reflection, requestAd swaps in eventListener, and releaseResources
 * puts the publisher's listener back. Callbacks forward to the saved listener when one exists, so
 * the publisher still receives the events. When a load succeeds, the ad is routed to a per-network
 * controller through AdNetworkRouter, and display, click and dismiss events then reach that
 * controller.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

public class InMobiInterstitialAdapter2 extends BaseAdWrapper<InMobiInterstitial> {

	/**
	 * The publisher's listener captured in prepareAd; while it is null, events are handled only
	 * here.
	 */
	public InterstitialAdEventListener originalListener = null;

	public final InterstitialAdEventListener eventListener = new InterstitialAdEventListener() {
		@Override
		public void onAdLoadSucceeded(@NonNull final InMobiInterstitial inMobiInterstitial, @NonNull final AdMetaInfo adMetaInfo) {
			clearResources();
			// The network name defaults to InMobi and is replaced by the bid info's buyerName when
			// bid info exists. For example, bid info with buyerName X routes to X, and bid info
			// without that key keeps the default.
			String networkName = AdSdk.INMOBI.getName();
			if (adMetaInfo.getBidInfo() != null) {
				networkName = adMetaInfo.getBidInfo().optString("buyerName", networkName);
			}
			AdInstanceHolder adInstanceHolder = AdNetworkRouter.instance.resolveAdNetwork(createAdInstance(ownerRef.get(), createAdData(ownerRef.get(), adMetaInfo.getCreativeID(), adMetaInfo), networkName));
			// If handleNoNetwork returns true, nothing is passed on, and the publisher's
			// onAdLoadSucceeded is skipped as well.
			if (handleNoNetwork(adInstanceHolder, AdFormat.INTERSTITIAL)) return;
			else adController = adInstanceHolder.getAdInstance();
			if (adController != null) {
				adController.onAdLoaded(ownerRef.get());
			}
			if (originalListener != null) {
				originalListener.onAdLoadSucceeded(inMobiInterstitial, adMetaInfo);
			}
		}

		@Override
		public void onAdFetchSuccessful(@NonNull final InMobiInterstitial inMobiInterstitial, @NonNull final AdMetaInfo adMetaInfo) {
			if (originalListener != null) {
				originalListener.onAdFetchSuccessful(inMobiInterstitial, adMetaInfo);
			}
		}

		@Override
		public void onAdLoadFailed(@NonNull final InMobiInterstitial inMobiInterstitial, @NonNull final InMobiAdRequestStatus inMobiAdRequestStatus) {
			if (originalListener != null) {
				originalListener.onAdLoadFailed(inMobiInterstitial, inMobiAdRequestStatus);
			}
		}

		@Override
		public void onAdWillDisplay(@NonNull InMobiInterstitial inMobiInterstitial) {
			if (originalListener != null) {
				originalListener.onAdWillDisplay(inMobiInterstitial);
			}
		}

		@Override
		public void onAdDisplayed(@NonNull final InMobiInterstitial inMobiInterstitial, @NonNull final AdMetaInfo adMetaInfo) {
			// The ad loader is disposed once the ad is shown, before the controller receives the
			// owner ad.
			adLoader.dispose();
			if (adController != null) {
				adController.onDataReady(ownerRef.get());
			}
			if (originalListener != null) {
				originalListener.onAdDisplayed(inMobiInterstitial, adMetaInfo);
			}
		}

		@Override
		public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
			if (originalListener != null) {
				originalListener.onAdDisplayFailed(inMobiInterstitial);
			}
		}

		@Override
		public void onAdImpression(@NonNull InMobiInterstitial inMobiInterstitial) {
			// The base listener's own impression handling runs before the event is forwarded.
			super.onAdImpression(inMobiInterstitial);
			if (originalListener != null) {
				originalListener.onAdImpression(inMobiInterstitial);
			}
		}

		@Override
		public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
			if (adController != null) {
				// Dismissal both closes and stops the controller, in that order.
				adController.onAdClosed();
				adController.onStop();
			}
			if (originalListener != null) {
				originalListener.onAdDismissed(inMobiInterstitial);
			}
		}

		@Override
		public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
			if (adController != null) {
				adController.onAdClicked();
			}
			if (originalListener != null) {
				originalListener.onAdClicked(inMobiInterstitial, map);
			}
		}

		@Override
		public void onRewardsUnlocked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
			if (originalListener != null) {
				originalListener.onRewardsUnlocked(inMobiInterstitial, map);
			}
		}

		@Override
		public void onUserLeftApplication(@NonNull InMobiInterstitial inMobiInterstitial) {
			if (originalListener != null) {
				originalListener.onUserLeftApplication(inMobiInterstitial);
			}
		}

		@Override
		public void onRequestPayloadCreated(byte[] payload) {
			super.onRequestPayloadCreated(payload);
			if (originalListener != null) {
				originalListener.onRequestPayloadCreated(payload);
			}
		}

		@Override
		public void onRequestPayloadCreationFailed(@NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
			super.onRequestPayloadCreationFailed(inMobiAdRequestStatus);
			if (originalListener != null) {
				originalListener.onRequestPayloadCreationFailed(inMobiAdRequestStatus);
			}
		}

	};

	public InMobiInterstitialAdapter2(@NonNull final MediationParams mediationParams) {
		super(mediationParams);
		reinitialize();
	}

	@Nullable
	@Override
	public Object createAdObject() {
		return null;
	}

	@NonNull
	public AdPayload2 createAdData(final InMobiInterstitial adRef, String customKey, Object adInstance) {
		AdPayload2 adData = new AdPayload2(AdSdk.INMOBI, adRef, AdFormat.INTERSTITIAL);
		adData.setNetworkKey(customKey);
		return adData;
	}

	@Override
	public void prepareAd() {
		// Looks up, through reflection, the listener the publisher set on the owner ad, so that it
		// can be forwarded to and restored later.
		this.originalListener = ReflectionHelper.findObject(ReflectionId.INMOBI_INTERSTITIAL_LISTENER, InterstitialAdEventListener.class, ownerRef.get(), 3);
	}

	@Override
	public void requestAd() {
		// No listener is swapped if the owner ad has already been collected.
		if (ownerRef != null && ownerRef.get() != null) {
			ownerRef.get().setListener(eventListener);
		}
	}

	@Override
	public void releaseResources() {
		if (ownerRef != null && ownerRef.get() != null) {
			// The publisher's listener is restored before the base cleanup runs, and the saved
			// reference is dropped only afterwards.
			ownerRef.get().setListener(originalListener);
		}
		super.releaseResources();
		originalListener = null;
	}
}
