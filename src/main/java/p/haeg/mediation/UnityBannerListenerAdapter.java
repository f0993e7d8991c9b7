/*
 * Intercepts a Unity BannerView's listener. prepareAd saves the listener the banner already has,
 * requestAd installs bannerListener, and releaseResources restores the saved listener. On each
 * load a new UnityBannerVerifier is built from a fresh AdSession around the banner and told that
 * the ad loaded. Each callback forwards to the saved listener if one exists.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;

public class UnityBannerListenerAdapter extends BaseAdWrapper<BannerView> {

	public BannerView.IListener originalListener = null;

	public final BannerView.IListener bannerListener = new BannerView.IListener() {
		@Override
		public void onBannerLoaded(BannerView banner) {
			clearResources();
			// The controller is rebuilt on every load, so each reload of the banner is verified
			// with its own session and payload.
			adController = new UnityBannerVerifier(new AdSession(adLoader, createAdData(banner, null, null), banner, eventDispatcher, listener, null, inAppBidding));
			adController.onAdLoaded(banner);
			if (originalListener != null) {
				originalListener.onBannerLoaded(banner);
			}
		}

		@Override
		public void onBannerClick(BannerView banner) {
			if (originalListener != null) {
				originalListener.onBannerClick(banner);
			}
		}

		@Override
		public void onBannerLeftApplication(BannerView banner) {
			if (originalListener != null) {
				originalListener.onBannerLeftApplication(banner);
			}
		}

		@Override
		public void onBannerFailedToLoad(BannerView banner, BannerErrorInfo errorInfo) {
			if (originalListener != null) {
				originalListener.onBannerFailedToLoad(banner, errorInfo);
			}
		}

		@Override
		public void onBannerShown(BannerView bannerView) {
			if (originalListener != null) {
				originalListener.onBannerShown(bannerView);
			}
		}
	};

	public UnityBannerListenerAdapter(@NonNull MediationParams mediationParams) {
		super(mediationParams);
		reinitialize();
	}

	@NonNull
	public AdPayload2 createAdData(BannerView adRef, String networkKey, Object adObject) {
		// The payload uses the banner's placement ID; the networkKey and adObject arguments are
		// ignored.
		return new AdPayload2(AdSdk.UNITY, adRef, AdFormat.BANNER, adRef.getPlacementId());
	}

	@Nullable
	@Override
	public Object createAdObject() {
		return null;
	}

	@Override
	public void prepareAd() {
		// Must run before requestAd, or the saved listener would be this adapter's own
		// bannerListener and forwarding would call back into it.
		this.originalListener = ownerRef.get().getListener();
	}

	@Override
	public void requestAd() {
		if (ownerRef != null && ownerRef.get() != null) {
			ownerRef.get().setListener(bannerListener);
		}
	}

	@Override
	public void releaseResources() {
		if (ownerRef != null && ownerRef.get() != null) {
			ownerRef.get().setListener(originalListener);
		}
		super.releaseResources();
	}
}
