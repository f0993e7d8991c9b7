/*
 * Handles a Vungle interstitial in a mediated session, finding its WebView once the ad is shown.
 * Construction registers the SDK's ad activity class as a feature and loads the registered Vungle
 * interstitial config, whose poller settings are read later. On load the ad is reported as not
 * verified, with the reason that it is validated on display, and verification stays at waiting for
 * diagnosis. On show it announces the activity, then either attaches the activity's WebView at
 * once or polls for it using the configured initial delay, timeout and delay multiplier.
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
     * Interstitial config from the registry; show reads its poller details, so loadAdapter must
     * have run first.
     */
    public AdSdkHandle vungleAdapter;

    public FallbackAdNetwork(@NonNull AdSession fullAdObject) {
        super(fullAdObject, new AdAdapterModel(new FeaturesParams(
                        fullAdObject.getEventBus(),
                        fullAdObject.getScope(),
                        AdSdk.VUNGLE,
                        ClassFinder.findClasses("com.vungle.ads.internal.ui.VungleActivity"),
                        AdFormat.INTERSTITIAL,
                        fullAdObject.getMediatorData().getMediatorConfig(),
                        fullAdObject.getMediatorData().getMediatorSdk(),
                        null
        )), false);
        loadAdapter();
        initialize(fullAdObject.getLoadedAd(), fullAdObject.getMediatorData(), null, null);
    }

    @Override
    public void reload() {
        loadAdapter();
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        // Verification is never settled at this point; this class always answers waiting for
        // diagnosis.
        return VerificationStatus.WAIT_FOR_DIAGNOSING;
    }

    @Override
    public void createAdWrapper(Object webView, AdPayload2 adData) {
        // The session's data extractor must be an AdPayloadExtractor, or this cast throws.
        adWrapper = new VungleAdAdapter(webView, adData, AdFormat.INTERSTITIAL, (AdPayloadExtractor) getSession().getDataExtractor());
    }

    @Override
    public void onAdLoaded(@Nullable Object adObj) {
        super.onAdLoaded(adObj);
        // Reported right after load as not verified, because this ad is validated only once
        // displayed.
        getSession().getReporter().reportNotVerified(
                getSession().getMediatorData().getMediatorAdUnitId(),
                AdFormat.INTERSTITIAL,
                AdSdk.VUNGLE,
                getSession().getMediatorData().getMediatorSdk(),
                DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                getSession().getReportContext(),
                getSession().getReportExtras()
        );
    }

    @Override
    public void show(Object parent) {
        super.show(parent);
        // When the SDK's activity class is not present, only the base show runs and no WebView
        // search is made.
        if (!AppUtils.classExists("com.vungle.ads.internal.ui.VungleActivity")) return;

        try {
            // A passed Activity is used directly; any other parent falls back to the current
            // activity.
            Activity activity = parent instanceof Activity ? (Activity) parent : ActivityProvider.getCurrentActivity();
            getEventDispatcher().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
            adWrapper.onActivityAttached(activity);
            WebView webView = WebViewFinder.findWebView(activity);
            if (webView != null) {
                adSessionController.setWebView(webView);
            } else {
                // The WebView is not there yet, so poll the activity for it with the configured delays
                RefDynamicPollerConfigAdNetworksDetails pollerConfig = vungleAdapter.getPollerDetails();
                // Each poll attempt reruns the finder on the same activity, and a found view is
                // handed to attachWebView.
                PollerRunner.instance.poll(
                        new DynamicPoller(
                                pollerConfig.getInitialDelayMS(),
                                pollerConfig.getTimeoutMS(),
                                pollerConfig.getDelayMultiplayer(),
                                getSession().getScope(),
                                "VungleInterstitialMraidAdNetwork_dmp_pref_key",
                                "VungleInterstitialMraidAdNetwork"
                        ),
                        () -> WebViewFinder.findWebView(activity),
                        this::attachWebView
                );
            }
        } catch (Exception e) {
            // Failures are logged and not rethrown, so show returns normally after the base show
            // has already run.
            ErrorLogger.logException(e);
        }
    }

    /**
     * Bridges to the poller callback, which expects a function returning Unit.
     */
    private Unit attachWebView(WebView webView) {
        adSessionController.setWebView(webView);
        return Unit.INSTANCE;
    }

    public final void loadAdapter() {
        // The registry entry must be an AdSdkHandle, or this cast throws.
        vungleAdapter = (AdSdkHandle) AdSdkRegistry.getInstance().getConfig(AdSdk.VUNGLE, AdFormat.INTERSTITIAL);
    }

}
