/*
 * Verifies ironSource interstitials. The constructor loads the ironSource mediation config and the
 * session's ad, and the config is loaded again in onPrepared. On load, the ad is reported as not
 * verified with reason AD_VALIDATED_ON_DISPLAY. On display the adapter finds the
 * ControllerActivity and binds its WebView to the block detector, either directly or through an
 * async reflection lookup. It then closes the activity when the collected reasons call for
 * blocking.
 */
package p.haeg.mediation;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.adapter.VerificationStatus;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.ironsource.sdk.controller.ControllerActivity;

import java.util.Set;

public class IronSourceInterstitialAdapter extends AdAdapter {

	public MediationConfig mediationConfig;

	public IronSourceInterstitialAdapter(@NonNull AdSession adSession) {
		super(adSession, new AdAdapterModel(new FeaturesParams(
			adSession.getEventBus(),
			adSession.getScope(),
			AdSdk.IRONSOURCE,
			ClassFinder.wrapInList("com.ironsource.sdk.controller.ControllerActivity"),
			AdFormat.INTERSTITIAL,
			adSession.getMediatorData().getSdk(),
			adSession.getMediatorData().getPlacementName(),
			null
		)), false);
		loadMediationConfig();
		loadAd(adSession.getLoadedAd(), adSession.getMediatorData(), null, null);
	}

	@Override
	public void onPrepared() {
		loadMediationConfig();
	}

	@Override
	public void bindAd(Object adCompanion, AdPayload2 data) {
		adObject = new IronSourceAdWrapper(adCompanion, data, mediationConfig);
	}

	@Override
	public VerificationStatus getVerificationStatus() {
		return VerificationStatus.DO_NOT_WAIT;
	}

	@Override
	public void onAdLoaded(Object ad) {
		super.onAdLoaded(ad);
		getAdSession().getEventsBridge().reportNotVerified(getAdSession().getMediatorData().getAdRefObject(),
			AdFormat.INTERSTITIAL, AdSdk.IRONSOURCE,
			getAdSession().getMediatorData().getPlacementName(),
			DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, getAdSession().getMediationEvents(),
			getAdSession().getPublisherListener());
	}

	@Override
	public void onAdDisplayed(Object ad) {
		super.onAdDisplayed(ad);
		// ControllerActivity is referenced only after confirming that its class exists in the app.
		if (!AppUtils.classExists("com.ironsource.sdk.controller.ControllerActivity")) return;
		// The cast assumes the current activity is ironSource's ControllerActivity; any other
		// activity type is skipped here.
		Object current = ActivityProvider.getCurrentActivity();
		if (current != null && !(current instanceof ControllerActivity)) return;
		ControllerActivity activity = (ControllerActivity) current;
		// The activity event is dispatched even when the current activity is null; only after that
		// does a null activity end the method.
		getEventDispatcher().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
		if (activity == null) return;
		adObject.setActivity(activity);
		// The WebView is searched from the window's root view, and if it is already present it is
		// bound at once.
		WebView webView = WebViewFinder.findWebView(activity.getWindow().getDecorView().getRootView());
		if (webView != null) bindWebView(webView, activity);
		else showWebView(activity);
	}

	public final void showWebView(ControllerActivity activity) {
		// The web view is not in the hierarchy yet; look it up through reflection and bind it once found
		ReflectionHelper.findAsync(ReflectionId.IRONSOURCE_INTERSTITIAL_WEBVIEW, WebView.class,
			activity, mediationConfig.getWvConfig().getActualMd(adObject.getMediationSdk(), AdFormat.INTERSTITIAL), w -> {
				attachWebView(activity, (WebView) w);
			});
	}


	private void attachWebView(ControllerActivity activity, WebView webView) {
		bindWebView(webView, activity);
	}


	public final void bindWebView(android.webkit.WebView engine, final ControllerActivity activity) {

		blockDetector.setWebView(engine);
		// URLs are collected asynchronously, and the resulting reasons are checked in
		// onVerifyReasons.
		ActivityDisplayHelper.collectUrlsAsync(activity, reasons -> onVerifyReasons(activity, (Set<?>) reasons));

	}

	private void onVerifyReasons(ControllerActivity activity, Set<?> reasons) {
		// A null result leaves the activity open.
		if (reasons == null) {
			return;
		}

		// Close the ad activity when any of the reported reasons requires blocking
		if (hasBlockedContent((Set<String>) reasons)) {
			AppUtils.executeSafely(activity::finish);
		}

	}


	public final void loadMediationConfig() {
		mediationConfig = (MediationConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.IRONSOURCE, AdFormat.INTERSTITIAL);
	}
}
