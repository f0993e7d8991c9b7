/*
 * Checks Meson banner ads reported by a mediation layer. verifyAd stops early when
 * getNotVerifyReason gives a reason and a listener exists, and otherwise builds an AdPayload2,
 * asks AdNetworkRouter for a matching network holder and takes its verification status. The
 * resolved holder's ad instance is kept in adInstance so onAdDisplayed can later pass the shown ad
 * to it, so verifyAd must run before display for that call to reach anything.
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

public class MesonBannerAdapter extends BaseAdapter {

    /**
     * Holder returned by AdNetworkRouter for the latest verifyAd call, or null if it found no
     * match.
     */
    private AdInstanceHolder resolvedAd;
    /**
     * Ad instance taken from resolvedAd. It changes only when resolvedAd is non-null, so a later
     * verifyAd that resolves nothing keeps the earlier instance.
     */
    private AdListener2 adInstance;

    @NonNull
    public AdPayload2 createAd(@NonNull Object ad, String adUnitId, Object placementName) {
        return new AdPayload2(AdSdk.MESON, ad, AdFormat.BANNER, adUnitId);
    }

    @Override
    public VerificationStatus verifyAd(@NonNull Object adObject,
                                       @Nullable String placementName,
                                       @NonNull AdSdk sdkType,
                                       @Nullable String networkName,
                                       @Nullable String adUnitId,
                                       @Nullable String externalKey,
                                       @Nullable String creativeId,
                                       @Nullable Map<?, ?> extraData,
                                       @Nullable AdQualityListener mediationEventListener) {
        super.verifyAd(adObject, placementName, sdkType, networkName, adUnitId, externalKey, creativeId, extraData, mediationEventListener);
        // A rejected ad is reported through the listener and gets DO_NOT_WAIT, with no payload or
        // routing.
        if (rejectIfNotVerified(sdkType, adObject)) return VerificationStatus.DO_NOT_WAIT;
        // The unit id comes from the "ad_unit_id" entry of extraData, or is empty when extraData
        // is null or has no such key.
        AdPayload2 helper = createAd(adObject, extraData != null && extraData.containsKey("ad_unit_id") ? extraData.get("ad_unit_id").toString() : "", placementName);
        helper.setAdObject(placementName);
        // Prefers creativeId, for example "c1" beats external key "k9", and falls back to
        // externalKey only when creativeId is null.
        helper.setNetworkKey(creativeId != null ? creativeId : externalKey);
        RecordTag.m(helper, extraData, mediationParams, adUnitId, sdkType);
        resolvedAd = AdNetworkRouter.INSTANCE.resolveAdNetwork(createAdNetworkParams(adObject, helper, mediationEventListener));
        // Only a holder that has an ad instance yields a real status. A null holder or a null
        // instance falls through to DO_NOT_WAIT.
        if (resolvedAd != null) {
            adInstance = resolvedAd.getAdInstance();
            if (adInstance != null) {
                // Loads the instance with the holder's ad object, not the raw adObject passed in.
                adInstance.onAdLoaded(resolvedAd.getAdObject());
                return adInstance.getVerificationStatus();
            }
        }
        return VerificationStatus.DO_NOT_WAIT;
    }

    /**
     * Returns true only when there is both a not-verify reason and a listener. With no listener
     * the ad goes on to verification even if a reason exists.
     */
    public final boolean rejectIfNotVerified(AdSdk adSdk, Object adObject) {
        DirectMediationAdNotVerifyReason reason = getNotVerifyReason(adSdk);
        if (reason != null && mediationEventListener != null) {
            mediationEventListener.onAdNotVerified(adObject, AdFormat.BANNER, reason, adSdk.getId(), adSdk.getName(), System.currentTimeMillis());
            return true;
        }
        return false;
    }

    @Override
    public void onAdDisplayed(@NonNull Object adObject,
                              @Nullable String placementName,
                              @NonNull AdSdk sdkType,
                              @Nullable String networkName,
                              @Nullable String adUnitId,
                              @Nullable String externalKey,
                              @Nullable String creativeId,
                              @Nullable Map<?, ?> extraData,
                              @Nullable AdQualityListener adQualityListener) {
        super.onAdDisplayed(adObject, placementName, sdkType, networkName, adUnitId, externalKey, creativeId, extraData, adQualityListener);
        // Nothing is forwarded when verifyAd never set an ad instance.
        if (adInstance != null) {
            adInstance.onAdShown(adObject);
        }
    }

    public MesonBannerAdapter(@NonNull MediationParams request) {
        super(request);
    }
}
