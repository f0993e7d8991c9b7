/*
 * Holds a Mintegral interstitial's data for the ad-quality engine. The constructor keeps a weak
 * reference to the ad and builds a NativeAdData helper from the interstitial config. prepare
 * starts the helper, onAdLoaded lets it pull data from the ad, and the getters read either that
 * helper (markup, request id, media type, creative id) or the AdPayload2 (placement, size, SDK).
 * releaseResources frees both.
 */
package p.haeg.mediation;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class MintegralInterstitialAdapter extends AbstractAdViewHolder implements AdResponseProvider {

    /**
     * Fills with ad data only after prepare and onAdLoaded have run.
     */
    public final NativeAdData helper;
    public final AdPayload2 adData;

    @Nullable
    @Override
    public AdDataHolder getDataHolder() {
        return helper;
    }

    @Nullable
    @Override
    public String extractData(@Nullable Object ad) {
        // Uses the payload's network key for this mediation and network SDK pair when it is
        // non-empty, and otherwise falls back to the creative id the helper pulled from the ad.
        return !TextUtils.isEmpty(adData.resolveNetworkKey(this.getMediationSdk(), this.getAdNetworkSdk()))
                ? adData.resolveNetworkKey(this.getMediationSdk(), this.getAdNetworkSdk())
                : helper.getCreativeId();
    }

    public MintegralInterstitialAdapter(@NonNull Object ad, @NonNull AdPayload2 helper, @NonNull InterstitialConfig8 config) {
        // A weak reference, so this holder does not keep the ad object alive.
        setAdViewRef(new WeakReference<>(ad));
        this.adData = helper;
        // The helper is keyed to the mediation SDK from the payload, not to MINTEGRAL.
        this.helper = new NativeAdData(config, helper.getSdk(), AdFormat.INTERSTITIAL, ReflectionId.MINTEGRAL_INTERSTITIAL_OBJECT);
    }

    @Override
    public void prepare() {
        helper.init();
    }

    @Nullable
    @Override
    public VastType getAdResponse() {
        return VastType.INTERSTITIAL_AD_JSON;
    }

    @Nullable
    @Override
    public String getDescription() {
        return helper.getMarkup();
    }

    @NonNull
    @Override
    public AdSdk getAdNetworkSdk() {
        return AdSdk.MINTEGRAL;
    }

    @Nullable
    @Override
    public String getTitle() {
        return helper.getRequestId();
    }

    @Override
    public AdMediaType getAdType() {
        return helper.getMediaType();
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        // Uses the payload's placement name as the unit id.
        return adData.getPlacementName();
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return adData.getCreativeId();
    }

    @Nullable
    @Override
    public ViewGroup getAdViewGroup() {
        // Returns null unless the payload's ref object is a ViewGroup.
        return (adData.getAdRefObject() instanceof ViewGroup) ? (ViewGroup) adData.getAdRefObject() : null;
    }

    @Nullable
    @Override
    public String getLabel() {
        return null;
    }

    @NonNull
    @Override
    public AdSize2 getAdSize() {
        // Falls back to the standard interstitial size when the payload has no size.
        return adData.getSizeOrDefault(AdFormat.INTERSTITIAL);
    }

    @NonNull
    @Override
    public AdSdk getMediationSdk() {
        return adData.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        // Also passes a weak reference, so extraction does not keep the ad alive.
        helper.extractData(new WeakReference<>(ad));
    }

    @Override
    public void releaseResources() {
        // Releases the base state first, then the helper's data, then clears the payload.
        super.releaseResources();
        helper.release();
        adData.clear();
    }
}
