/*
 * Passes GAM full screen events on for a GamInterstitialAdapter2. Each event goes to the adapter's
 * controller when one exists, and to the publisher's saved callback when one exists. On dismissal
 * or a failed show, the owning wrapper drops the ad and its full screen callback. Dismissal
 * cleanup is handed to the dispatcher's awaitEvents, not run at once.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.Unit;

public class GamInterstitialCallback extends FullScreenContentCallback {

	private final GamInterstitialAdapter2 adapter;

	public GamInterstitialCallback(GamInterstitialAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAdClicked() {
		super.onAdClicked();
		// Clicks go to both the controller and the publisher.
		if (adapter.adController != null) {
			adapter.adController.onAdClicked();
		}
		if (adapter.fullScreenCallback != null) {
			adapter.fullScreenCallback.onAdClicked();
		}
	}

	@Override
	public void onAdDismissedFullScreenContent() {
		super.onAdDismissedFullScreenContent();
		if (adapter.adController != null) {
			adapter.adController.onAdClosed();
		}
		// Cleanup, including the publisher's dismissal callback, is passed to awaitEvents keyed on
		// ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, not sent from here directly.
		adapter.eventDispatcher.awaitEvents(
				new AdEvent[]{AdEvent.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION},
				this::onDismissedCleanup
		);
	}

	private Unit onDismissedCleanup() {
		adapter.clearResources();
		// The publisher's dismissal runs later and reads adapter.fullScreenCallback, which the
		// detaching below does not touch.
		AppUtils.runDelayed(() ->
			clearCallback()
		);
		if (adapter.ownerRef.get() != null) {
			if (adapter.ownerRef.get().getGamInterstitialAd() != null) {
				adapter.ownerRef.get().getGamInterstitialAd().setFullScreenContentCallback(null);
			}
			if (adapter.ownerRef.get() != null) {
				adapter.ownerRef.get().setInterstitialAd(null);
			}
		}
		return Unit.INSTANCE;
	}

	@Override
	public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
		super.onAdFailedToShowFullScreenContent(adError);
		// On a failed show, the publisher is told first, then the ad is detached as on dismissal;
		// the controller is not notified.
		if (adapter.fullScreenCallback != null) {
			adapter.fullScreenCallback.onAdFailedToShowFullScreenContent(adError);
		}
		if (adapter.ownerRef.get() != null) {
			if (adapter.ownerRef.get().getGamInterstitialAd() != null) {
				adapter.ownerRef.get().getGamInterstitialAd().setFullScreenContentCallback(null);
			}
		}

		if (adapter.ownerRef.get() != null) {
			adapter.ownerRef.get().setInterstitialAd(null);
		}
	}

	@Override
	public void onAdImpression() {
		super.onAdImpression();
		// Impressions go only to the publisher, not to the controller.
		if (adapter.fullScreenCallback != null) {
			adapter.fullScreenCallback.onAdImpression();
		}
	}


	@Override
	public void onAdShowedFullScreenContent() {
		super.onAdShowedFullScreenContent();
		adapter.adLoader.dispose();
		if (adapter.adController != null) {
			// adNetworkHandler is safe to read here because processLoadedAd sets adController from
			// it, so a non-null controller implies a handler.
			adapter.adController.onAdShown(adapter.adNetworkHandler.getAdObject());
		}
		if (adapter.fullScreenCallback != null) {
			adapter.fullScreenCallback.onAdShowedFullScreenContent();
		}
	}

	// Passes the dismissal on to the publisher's own callback
	private void clearCallback() {
		if (adapter.fullScreenCallback != null) {
			adapter.fullScreenCallback.onAdDismissedFullScreenContent();
		}
	}
}
