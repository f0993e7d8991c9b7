/*
 * Verifies a Meson interstitial when asked. verifyAd runs the base check, then stops with
 * DO_NOT_WAIT if getNotVerifyReason gives a reason, after reporting it to the mediation listener.
 * Otherwise it builds an AdPayload2, resolves a network handler through AdNetworkRouter, and lets
 * that handler's controller take the load and decide the VerificationStatus. The controller is
 * kept in adListener, so onAdDisplayed reports the showing to the same instance. Failing to
 * resolve a handler or a controller also gives DO_NOT_WAIT.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.tools.r8.RecordTag;
import com.appharbr.sdk.adapter.AdQualityListener;
import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.adapter.VerificationStatus;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.Map;

public class MesonInterstitialVerifier extends BaseAdapter {

    private AdInstanceHolder adNetwork;

    public MesonInterstitialVerifier(@NonNull MediationParams baseConfig) {
        super(baseConfig);
    }

    @Override
    public VerificationStatus verifyAd(
            @NonNull Object widget,
            @Nullable String requestId,
            @NonNull AdSdk adSdk,
            @Nullable String adType,
            @Nullable String packageName,
            @Nullable String gamId,
            @Nullable String unitId,
            @Nullable Map<?, ?> params,
            @Nullable AdQualityListener eventListener) {
        super.verifyAd(widget, requestId, adSdk, adType, packageName, gamId, unitId, params, eventListener);

        // This is true only when a reason exists and a mediation listener is set; a reason with no
        // listener goes on to verification.
        if (isNotVerified(adSdk, widget)) {
            return VerificationStatus.DO_NOT_WAIT;
        }

        String adUnitId = "";
        // The ad unit comes from params under "ad_unit_id" through toString, and is empty when
        // absent; a null value under that key throws NullPointerException here.
        if (params != null && params.containsKey("ad_unit_id")) {
            adUnitId = params.get("ad_unit_id").toString();
        }
        // adUnitId is passed as createAdData's networkKey, so it becomes the payload's fourth
        // constructor argument.
        AdPayload2 adData = createAdData(widget, adUnitId, requestId);
        adData.setAdObject(requestId);
        // unitId is preferred, with gamId as the fallback; for example, unitId null and gamId "x"
        // give "x".
        adData.setNetworkKey(unitId != null ? unitId : gamId);
        RecordTag.m(adData, params, mediationParams, packageName, adSdk);
        AdSession verifiedAd = createAdNetworkParams(widget, adData, eventListener);
        adNetwork = AdNetworkRouter.INSTANCE.resolveAdNetwork(verifiedAd);
        if (adNetwork != null) {
            adListener = adNetwork.getAdInstance();
            if(adListener != null){
                adListener.onAdLoaded(adNetwork.getAdObject());
                // The resolved controller, not this class, decides whether the caller waits.
                return adListener.getVerificationStatus();
            }
        }
        return VerificationStatus.DO_NOT_WAIT;
    }


    public final boolean isNotVerified(AdSdk adSdk, Object ad) {
        DirectMediationAdNotVerifyReason verifyReason = getNotVerifyReason(adSdk);
        if (verifyReason != null && mediationEventListener != null) {
            mediationEventListener.onAdNotVerified(
                    ad,
                    AdFormat.INTERSTITIAL,
                    verifyReason,
                    adSdk.getId(),
                    adSdk.getName(),
                    System.currentTimeMillis());
            return true;
        }
        return false;
    }

    @Override
    public void onAdDisplayed(
            @NonNull Object widget,
            @Nullable String requestId,
            @NonNull AdSdk adSdk,
            @Nullable String adType,
            @Nullable String packageName,
            @Nullable String gamId,
            @Nullable String unitId,
            @Nullable Map<?, ?> params,
            @Nullable AdQualityListener qualityListener) {
        super.onAdDisplayed(widget, requestId, adSdk, adType, packageName, gamId, unitId, params, qualityListener);
        // Without a controller from an earlier verifyAd, the display is not passed on.
        if (adListener != null) {
            adListener.onAdShown(widget);
        }
    }

    @NonNull
    public AdPayload2 createAdData(@NonNull Object wrapper, String networkKey, Object callback) {
        return new AdPayload2(AdSdk.MESON, wrapper, AdFormat.INTERSTITIAL, networkKey);
    }

}
