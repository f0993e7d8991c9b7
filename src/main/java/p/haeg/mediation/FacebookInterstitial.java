/*
 * Wraps a Facebook interstitial by supplying its own extended listener in place of the
 * publisher's. Each callback first updates the ad controller, when one exists, and then forwards
 * the same event to the publisher's listener taken from the mediation params. A controller is
 * built only in onAdLoaded, and only for the ad held in ownerRef. Events for any other ad are
 * forwarded but not tracked.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.listeners.AHListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;

public class FacebookInterstitial extends BaseAdWrapper<InterstitialAd> {

	public final InterstitialAdExtendedListener extendedListener = new InterstitialAdExtendedListener() {

		@Override
		public void onInterstitialDisplayed(Ad ad) {
			// Disposes the loader once the interstitial is on screen, before the controller
			// records the display.
			adLoader.dispose();
			if (adController != null) {
				adController.onAdDisplayed(ad);
			}
			if (externalListener != null) {
				externalListener.onInterstitialDisplayed(ad);
			}
		}

		@Override
		public void onInterstitialDismissed(Ad ad) {
			if (adController != null) {
				adController.onAdClosed();
			}
			if (externalListener != null) {
				externalListener.onInterstitialDismissed(ad);
			}
		}

		@Override
		public void onError(Ad ad, AdError adError) {
			if (externalListener != null) {
				externalListener.onError(ad, adError);
			}
		}

		@Override
		public void onAdLoaded(Ad ad) {
			// If the loaded Ad is the one we just created
			if (ownerRef.get() == ad) {
				// Clearing first drops state from any earlier load before the new controller
				// replaces adController.
				clearResources();
				adController = new FacebookInterstitialAdapter2(new AdSession(adLoader,
						buildAdResponse(ownerRef.get(), null, null), ownerRef.get(), eventDispatcher, publisherEventsListener, null, inAppBidding));
				adController.onAdLoaded(ownerRef.get());
			}
			if (externalListener != null) {
				externalListener.onAdLoaded(ad);
			}
		}

		@Override
		public void onAdClicked(Ad ad) {
			if (adController != null) {
				adController.onAdClicked();
			}
			if (externalListener != null) {
				externalListener.onAdClicked(ad);
			}
		}

		@Override
		public void onLoggingImpression(Ad ad) {
			if (externalListener != null) {
				externalListener.onLoggingImpression(ad);
			}
		}

		@Override
		public void onInterstitialActivityDestroyed() {
			if (externalListener != null) {
				externalListener.onInterstitialActivityDestroyed();
			}
		}

		@Override
		public void onRewardedAdCompleted() {
			if (externalListener != null) {
				externalListener.onRewardedAdCompleted();
			}
		}

		@Override
		public void onRewardedAdServerSucceeded() {
			if (externalListener != null) {
				externalListener.onRewardedAdServerSucceeded();
			}
		}

		@Override
		public void onRewardedAdServerFailed() {
			if (externalListener != null) {
				externalListener.onRewardedAdServerFailed();
			}
		}
	};

	public final AHListener publisherEventsListener;
	public final InterstitialAdExtendedListener externalListener;

	public FacebookInterstitial(@NonNull MediationParams mediationParams) {
		super(mediationParams);
		this.publisherEventsListener = mediationParams.getPublisherEvents();
		// The cast is unchecked, so a non-null listener in the params that does not implement
		// InterstitialAdExtendedListener makes construction throw ClassCastException.
		this.externalListener = (InterstitialAdExtendedListener) mediationParams.getAdListener();
	}

	@Nullable
	@Override
	public Object getAdObject() {
		// The wrapper's listener, not the ad, is the object exposed here and by createAdObject.
		return extendedListener;
	}

	@Nullable
	@Override
	public Object createAdObject() {
		return getAdObject();
	}

	@Override
	public void prepareAd() {

	}

	@Override
	public void requestAd() {

	}

	@NonNull
	public AdPayload2 buildAdResponse(InterstitialAd interfaceObject, String extra1,Object extra2) {
		// Keyed by the ad's placement id. interfaceObject must be non-null because it is
		// dereferenced.
		return new AdPayload2(AdSdk.FACEBOOK, interfaceObject, AdFormat.INTERSTITIAL, interfaceObject.getPlacementId());
	}
}
