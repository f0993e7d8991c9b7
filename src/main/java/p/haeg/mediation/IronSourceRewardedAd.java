/*
 * Adapts an IronSource rewarded ad for reporting. The constructor stores the given ad weakly as
 * the view reference and builds a RewardedAdHolder from the payload's "placement_id" value.
 * Loading, metadata, media type and data holding are delegated to that holder, and onAdLoaded
 * attaches the loaded ad to it, also weakly. Unit id, name, size and mediation SDK come from the
 * payload.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class IronSourceRewardedAd extends AbstractAdViewHolder implements AdResponseProvider {

    public final AdPayload2 adData;
    public final RewardedAdHolder rewardedAd;

    public IronSourceRewardedAd(Object adObjectAsWeakRef, AdPayload2 adData, IronSourceRewardedConfig callbackHandle) {
        setAdViewRef(new WeakReference<>(adObjectAsWeakRef));
        this.adData = adData;
        rewardedAd = new RewardedAdHolder(callbackHandle, adData.getSdk(), AdFormat.REWARDED, adData.getStringOrDefault("placement_id"));
    }

    @Override
    public void prepare() {
        rewardedAd.load();
    }

    @NonNull
    @Override
    public String extractData(@Nullable Object testArg) {
        // Ignores its argument and returns the holder's metadata.
        return rewardedAd.getAdMetadata();
    }

    @Override
    public @Nullable VastType getAdResponse() {
        return VastType.REWARDED_AD_JSON;
    }

    @Nullable
    public String getNetworkPlacement() {
        return null;
    }

    @Nullable
    @Override
    public AdContent getDataHolder() {
        // The same holder serves as the data holder and as the metadata source, so both read one
        // object.
        return rewardedAd;
    }

    @NonNull
    @Override
    public AdSdk getAdNetworkSdk() {
        return AdSdk.IRONSOURCE;
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return null;
    }

    @Override
    public AdMediaType getAdType() {
        return rewardedAd.getAdType();
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adData.getPlacementName();
    }

    @Nullable
    public String getAdUnitName() {
        return adData.getCreativeId();
    }

    @Nullable
    public String getCustomData() {
        return null;
    }

    @NonNull
    @Override
    public AdSize2 getAdSize() {
        return adData.getSizeOrDefault(AdFormat.REWARDED);
    }

    @NonNull
    @Override
    public AdSdk getMediationSdk() {
        return adData.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object loadedAd) {
        rewardedAd.attachView(new WeakReference<>(loadedAd));
    }

    @Override
    public void releaseResources() {
        // Base cleanup runs first, then the holder is released and the payload cleared; adData is
        // final and is not nulled.
        super.releaseResources();
        rewardedAd.release();
        adData.clear();
    }
}
