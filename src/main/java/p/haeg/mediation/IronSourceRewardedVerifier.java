/*
 * Verifies IronSource rewarded ads, which are not checked at load time. onAdLoaded reports the ad
 * as not verified because validation happens on display, and getVerificationStatus returns
 * DO_NOT_WAIT. When the ad is shown, findAdView resolves IronSource's ControllerActivity, gives it
 * to the ad object and starts WebView extraction on it with metadata from rewardedConfig.
 * getAdJson reads the ad's JSON from the ad object's data holder.
 */
package p.haeg.mediation;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.adapter.VerificationStatus;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.ironsource.sdk.controller.ControllerActivity;

import org.json.JSONObject;

public class IronSourceRewardedVerifier extends AdNetworkAdapterBase {
    public IronSourceRewardedConfig rewardedConfig;

    @Nullable
    @Override
    public Object getAdData(@Nullable Object entity, @Nullable String actualMd) {
        return entity;
    }

    @Override
    public void bindAd(Object impl, AdPayload2 mediatorData) {
        adObject = new IronSourceRewardedAd(impl, mediatorData, rewardedConfig);
    }

    /**
     * listener names the reporting callback; the request also carries the WebView JSON metadata
     * and blockDetector.
     */
    public final void sendDisplayEvent(Activity activity, String listener) {
        getDataStore().start(new AdExtractionRequest(
                getNetworkParams().getScope(),
                ReflectionId.IRONSOURCE_REWARDED_WEBVIEW,
                activity,
                rewardedConfig.getWebViewDetails().getJsonMD(),
                blockDetector,
                IronSourceRewardedVerifier.class,
                listener,
                null
        ));
    }

    public IronSourceRewardedVerifier(@NonNull AdSession adSession) {
        super(
                adSession,
                new AdAdapterModel(new FeaturesParams(
                        adSession.getEventBus(),
                        adSession.getScope(),
                        AdSdk.IRONSOURCE,
                        ClassFinder.wrapInList("com.ironsource.sdk.controller.ControllerActivity"),
                        AdFormat.REWARDED,
                        adSession.getMediatorData().getSdk(),
                        adSession.getMediatorData().getPlacementName(),
                    null))
        );
        loadConfig();
        loadAd(adSession.getLoadedAd(), adSession.getMediatorData(), null);
    }

    @Nullable
    @Override
    public JSONObject getAdJson(@NonNull Object transformedEntity) {
        // The data holder is expected to hold a JSONObject; any other non-null type throws
        // ClassCastException here.
        Object object = adObject.getDataHolder().getData();
        return object != null ? (JSONObject)object : null;
    }

    @Nullable
    @Override
    public Object findAdView(@Nullable Object mediationAdInfo) {
        // Returns null when ControllerActivity is not on the classpath, before any line below uses
        // that class.
        if (!AppUtils.classExists("com.ironsource.sdk.controller.ControllerActivity")) return null;
        if (mediationAdInfo instanceof ControllerActivity) {
            Activity activity = (Activity) mediationAdInfo;
            adObject.setActivity(activity);
            sendDisplayEvent(activity, "onAdDisplayedExcludeData");
            return mediationAdInfo;
        } else {
            // Falls back to the current activity. If that activity is of another type, the
            // ClassCastException is logged and null is returned. A null current activity casts
            // without error and is passed on.
            try {
                ControllerActivity activity = (ControllerActivity) ActivityProvider.getCurrentActivity();
                adObject.setActivity(activity);
                sendDisplayEvent(activity, "onAdDisplayedExcludeData");
                return activity;
            } catch (ClassCastException e) {
                ErrorLogger.log(e);
                return null;
            }
        }
    }

    @Override
    public VerificationStatus getVerificationStatus() {
         return VerificationStatus.DO_NOT_WAIT;
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        // Runs after the base load handling. Reports AD_VALIDATED_ON_DISPLAY with the mediator's
        // ad reference, placement and listeners.
        getNetworkParams().getEventsBridge().reportNotVerified(
                getNetworkParams().getMediatorData().getAdRefObject(),
                AdFormat.REWARDED,
                AdSdk.IRONSOURCE,
                getNetworkParams().getMediatorData().getPlacementName(),
                DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                getNetworkParams().getMediationEvents(),
                getNetworkParams().getPublisherListener()
        );
    }

    public final void loadConfig() {
        rewardedConfig = (IronSourceRewardedConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.IRONSOURCE, AdFormat.REWARDED);
    }
}
