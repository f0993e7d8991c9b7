/*
 * Handles a Vungle interstitial shown through direct mediation. The constructor registers the
 * Vungle activity class name and the session's mediator data, loads the Vungle interstitial
 * config, and loads the ad. Verification status stays WAIT_FOR_DIAGNOSING, and on load the ad is
 * reported as not verified because it is validated on display. On display, and only if the Vungle
 * activity class exists, the activity is resolved and an activity-displayed event is dispatched.
 * The activity's WebView then goes to the block detector, either at once or through a dynamic
 * poller configured from the Vungle config.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.adapter.VerificationStatus;
import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import kotlin.Unit;

public class FallbackAdNetwork extends AdAdapter {
    /**
     * Set by loadAdapter; onAdDisplayed reads its poller config when the WebView is not found
     * right away.
     */
    public VungleConfig vungleAdapter;

    public FallbackAdNetwork(@NonNull AdSession fullAdObject) {
        super(fullAdObject, new AdAdapterModel(new FeaturesParams(
                        fullAdObject.getEventBus(),
                        fullAdObject.getScope(),
                        AdSdk.VUNGLE,
                        ClassFinder.wrapInList("com.vungle.ads.internal.ui.VungleActivity"),
                        AdFormat.INTERSTITIAL,
                        fullAdObject.getMediatorData().getSdk(),
                        fullAdObject.getMediatorData().getPlacementName(),
                        null
        )), false);
        // loadAdapter runs before loadAd so vungleAdapter is set before any later callback reads
        // it.
        loadAdapter();
        loadAd(fullAdObject.getLoadedAd(), fullAdObject.getMediatorData(), null, null);
    }

    @Override
    public void onPrepared() {
        loadAdapter();
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        // Returns a fixed status, since these ads are checked on display rather than at load.
        return VerificationStatus.WAIT_FOR_DIAGNOSING;
    }

    @Override
    public void bindAd(Object webView, AdPayload2 adData) {
        // The tracker is cast from the network params' data extractor, so that extractor must be
        // an InterstitialTracker or the cast throws ClassCastException.
        adObject = new VungleAdAdapter(webView, adData, AdFormat.INTERSTITIAL, (InterstitialTracker) getNetworkParams().getDataExtractor());
    }

    @Override
    public void onAdLoaded(@Nullable Object adObj) {
        super.onAdLoaded(adObj);
        // The not-verified report with reason AD_VALIDATED_ON_DISPLAY tells the publisher listener
        // and mediation events that checking happens when the ad is shown.
        getNetworkParams().getEventsBridge().reportNotVerified(
                getNetworkParams().getMediatorData().getAdRefObject(),
                AdFormat.INTERSTITIAL,
                AdSdk.VUNGLE,
                getNetworkParams().getMediatorData().getPlacementName(),
                DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                getNetworkParams().getMediationEvents(),
                getNetworkParams().getPublisherListener()
        );
    }

    @Override
    public void onAdDisplayed(Object parent) {
        super.onAdDisplayed(parent);
        // Without the Vungle activity class, only the base onAdDisplayed runs.
        if (!AppUtils.classExists("com.vungle.ads.internal.ui.VungleActivity")) return;

        try {
            // parent is used when it is an Activity; otherwise the current activity from
            // ActivityProvider is used, which may be null.
            Activity activity = parent instanceof Activity ? (Activity) parent : ActivityProvider.getCurrentActivity();
            getListener().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
            adObject.setActivity(activity);
            WebView webView = WebViewFinder.findWebView(activity);
            if (webView != null) {
                blockDetector.setWebView(webView);
            } else {
                // The WebView is not there yet, so poll the activity for it with the configured delays
                RefDynamicPollerConfigAdNetworksDetails pollerConfig = vungleAdapter.getDynamicPollerConfig();
                // The poller takes its initial delay, timeout and delay multiplier from the
                // config. It repeats findWebView on the captured activity and passes a found
                // WebView to attachWebView.
                PollerRunner.Companion.startPolling(
                        new DynamicPoller(
                                pollerConfig.getInitialDelayMS(),
                                pollerConfig.getTimeoutMS(),
                                pollerConfig.getDelayMultiplayer(),
                                getNetworkParams().getScope(),
                                "VungleInterstitialMraidAdNetwork_dmp_pref_key",
                                "VungleInterstitialMraidAdNetwork"
                        ),
                        () -> WebViewFinder.findWebView(activity),
                        this::attachWebView
                );
            }
        } catch (Exception e) {
            // Exceptions from this display handling are logged and not rethrown, so they do not
            // reach the caller.
            ErrorLogger.log(e);
        }
    }

    private Unit attachWebView(WebView webView) {
        blockDetector.setWebView(webView);
        // Unit is returned because the poller callback is a Kotlin function that expects a Unit
        // result.
        return Unit.INSTANCE;
    }

    public final void loadAdapter() {
        vungleAdapter = (VungleConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.VUNGLE, AdFormat.INTERSTITIAL);
    }

}
