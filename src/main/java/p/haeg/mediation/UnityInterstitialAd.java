/*
 * Adapts a Unity interstitial ad for reporting. It keeps the constructed ad weakly as the view
 * reference and delegates tag lookup, id parsing and data holding to a UnityInterstitialAdapter,
 * while unit id, title, size and mediation SDK come from the payload. extractData prefers the
 * payload's network key and falls back to the adapter only when that key is empty. isReady always
 * returns false.
 */
package p.haeg.mediation;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class UnityInterstitialAd extends AbstractAdViewHolder {

    public final AdPayload2 adData;
    public final UnityInterstitialAdapter unityAd;

    public UnityInterstitialAd(Object adObjectAsWeakRef, AdPayload2 adData) {
        setAdViewRef(new WeakReference<>(adObjectAsWeakRef));
        this.adData = adData;
        unityAd = new UnityInterstitialAdapter(adData.getSdk());
    }

    @Override
    public void prepare() {
        unityAd.onRefresh();
    }

    @Nullable
    @Override
    public String getLabel() {
        // getAdViewRef().get() is null once the ad has been collected, and the adapter receives
        // that value unchanged.
        return unityAd.fetchTag(getAdViewRef().get());
    }

    @Nullable
    @Override
    public AdDataHolder getDataHolder() {
        return unityAd;
    }

    @NonNull
    @Override
    public AdSdk getAdNetworkSdk() {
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
    public String getTitle() {
        return adData.getCreativeId();
    }

    @NonNull
    @Override
    public String extractData(@Nullable Object adObject) {
        // The key is resolved twice, once to test it and once to return it; a null or empty key
        // falls through to the adapter.
        if (!TextUtils.isEmpty(adData.resolveNetworkKey(getMediationSdk(), getAdNetworkSdk()))) {
            return adData.resolveNetworkKey(getMediationSdk(), getAdNetworkSdk());
        }
        unityAd.extractData(new WeakReference<>(adObject));
        // Returns whatever id the adapter parsed from this object; onAdLoaded runs the same
        // extraction on the loaded ad.
        return unityAd.getParsedId();
    }

    @NonNull
    @Override
    public AdSize2 getAdSize() {
        return adData.getSizeOrDefault(AdFormat.INTERSTITIAL);
    }

    @NonNull
    @Override
    public AdSdk getMediationSdk() {
        return adData.getSdk();
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onAdLoaded(@Nullable Object loadedAd) {
        unityAd.extractData(new WeakReference<>(loadedAd));
    }

    @Override
    public void releaseResources() {
        // Base cleanup runs first, then the adapter's data and the payload are cleared; adData is
        // final and is not nulled.
        super.releaseResources();
        unityAd.clearData();
        adData.clear();
    }
}
