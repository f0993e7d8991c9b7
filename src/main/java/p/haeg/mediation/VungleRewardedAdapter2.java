/*
 * Drives a Vungle rewarded ad through the shared adapter flow. The constructor registers the
 * Vungle activity class and placement data, loads the Vungle rewarded config and then loads the
 * session's ad. Verification waits until display, so onAdLoaded reports the ad as not verified
 * with AD_VALIDATED_ON_DISPLAY. On display, onAdDisplayed resolves the activity and hands its
 * WebView to the block detector, either at once or through a dynamic poller timed by the config.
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
import kotlinx.coroutines.Dispatchers;

/**
 * This class is responsible for handling the flow used to showing Vungle rewarded ads.
 */
public class VungleRewardedAdapter2 extends AdAdapter {

    public VungleConfig config;

    public VungleRewardedAdapter2(@NonNull AdSession session) {
        super(session, new AdAdapterModel(new FeaturesParams(
                        session.getEventBus(), session.getScope(), AdSdk.VUNGLE, ClassFinder.wrapInList(
                        "com.vungle.ads.internal.ui.VungleActivity"),
                        AdFormat.REWARDED, session.getMediatorData().getSdk(), session.getMediatorData().getPlacementName(), null)),
                false);
        // The config is loaded first, so it is already set while loadAd runs.
        loadConfig();
        loadAd(session.getLoadedAd(), session.getMediatorData(), null, null);
    }

    @Override
    public void onPrepared() {
        // Reloads the config so that onAdDisplayed reads the registry's current Vungle rewarded
        // settings.
        loadConfig();
    }

    @Override
    public void bindAd(Object ad, AdPayload2 adPayload2) {
        // The session's ad view must be an InterstitialTracker; any other type makes the cast
        // throw.
        adObject = new VungleAdAdapter(ad, adPayload2, AdFormat.REWARDED, (InterstitialTracker) getAdSession().getAdView());
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.WAIT_FOR_DIAGNOSING;
    }

    @Override
    public void onAdLoaded(@Nullable Object adObj) {
        super.onAdLoaded(adObj);
        getAdSession().getEventsBridge().reportNotVerified(getAdSession().getMediatorData().getAdRefObject(), AdFormat.REWARDED, AdSdk.VUNGLE,
                getAdSession().getMediatorData().getPlacementName(), DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, getAdSession().getMediationEvents(), getAdSession().getPublisherListener());
    }

    @Override
    public void onAdDisplayed(Object object) {
        super.onAdDisplayed(object);
        // Without the Vungle activity class, nothing beyond the base display handling happens.
        if (!AppUtils.classExists("com.vungle.ads.internal.ui.VungleActivity")) {
            return;
        }

        try {
            Activity activity;
            // Falls back to the current activity when the display event did not carry one.
            if (object instanceof Activity) {
                activity = (Activity) object;
            } else {
                activity = ActivityProvider.getCurrentActivity();
            }
            getListener().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
            adObject.setActivity(activity);
            WebView vungleView = getWebView(activity);
            // A WebView found right away goes to the block detector, and no polling starts.
            if (vungleView != null) {
                blockDetector.setWebView(vungleView);
                return;
            }
            // Otherwise a poller is started with initial delay, timeout and multiplier from the
            // config, getWebView as its probe and showWebView as its handler.
            RefDynamicPollerConfigAdNetworksDetails details = config.getDynamicPollerConfig();
            PollerRunner.Companion.startPolling(
                    new DynamicPoller(
                            details.getInitialDelayMS(),
                            details.getTimeoutMS(),
                            details.getDelayMultiplayer(),
                            getAdSession().getScope(),
                            Dispatchers.getDefault(),
                            Dispatchers.getMain(),
                            "VungleRewardedMraidAdNetwork_dmp_pref_key",
                            "VungleRewardedMraidAdNetwork"
                    ),
                    () -> getWebView(activity),
                    v2 -> showWebView(v2)
            );

        } catch (Exception e) {
            // Any exception in this handling is logged and not rethrown.
            ErrorLogger.log(e);
        }
    }

    @Nullable
    public static WebView getWebView(Activity activity) {
        return WebViewFinder.findWebView(activity);
    }

    /**
     * Returns Unit to fit the Kotlin function type that the poller callback uses.
     */
    private Unit showWebView(WebView wv2) {
        blockDetector.setWebView(wv2);
        return Unit.INSTANCE;
    }

    public final void loadConfig() {
        config = (VungleConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.VUNGLE, AdFormat.REWARDED);
    }

}
