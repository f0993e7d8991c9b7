package p.haeg.mediation;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

/**
 * Adapter for Unity interstitial ads; the ad object is held weakly through the base view
 * reference.
 */
public class UnityInterstitialAd extends AbstractAdViewHolder {

    public final AdPayload2 adData;
    public final UnityAdHolder unityAd;

    public UnityInterstitialAd(Object adObjectAsWeakRef, AdPayload2 adData) {
        setAdViewRef(new WeakReference<>(adObjectAsWeakRef));
        this.adData = adData;
        unityAd = new UnityAdHolder(adData.getSdk());
    }

    @Override
    public void loadAd() {
        unityAd.loadAd();
    }

    @Nullable
    @Override
    public String getNetworkPlacement() {
        return unityAd.getSource(getAdView());
    }

    @Nullable
    @Override
    public AdContent getAdData() {
        return unityAd;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.UNITY;
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return null;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adData.getPlacementName();
    }

    @Nullable
    @Override
    public String getAdUnitName() {
        return adData.getCreativeId();
    }

    @NonNull
    @Override
    public String getAdMarkup(@Nullable Object adObject) {
        // A non-empty resolved network key takes priority; only otherwise is the given ad attached
        // and markup read from the holder.
        if (!TextUtils.isEmpty(adData.resolveNetworkKey(getSdk(), getAdSdk()))) {
            return adData.resolveNetworkKey(getSdk(), getAdSdk());
        }
        unityAd.attachView(new WeakReference<>(adObject));
        return unityAd.getMarkup();
    }

    @NonNull
    @Override
    public AdSize2 getAdFormatConfig() {
        return adData.getSizeOrDefault(AdFormat.INTERSTITIAL);
    }

    @NonNull
    @Override
    public AdSdk getSdk() {
        return adData.getSdk();
    }

    @Override
    public boolean isReady() {
        // Always reports not ready.
        return false;
    }

    @Override
    public void onAdLoaded(@Nullable Object loadedAd) {
        unityAd.attachView(new WeakReference<>(loadedAd));
    }

    @Override
    public void releaseResources() {
        // Base resources are released first, then the holder, then adData.
        super.releaseResources();
        unityAd.release();
        adData.clear();
    }
}
