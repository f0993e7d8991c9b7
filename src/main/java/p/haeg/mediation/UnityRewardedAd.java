/*
 * Wraps a Unity rewarded ad, held weakly, and delegates parsing to a UnityInterstitialAdapter
 * built for the payload's SDK. extractData feeds the loader a weak reference to the mediated ad
 * and returns its parsed id. onAdLoaded feeds it the held ad reference instead. prepare refreshes
 * the loader, and releaseResources clears both the loader and the payload.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class UnityRewardedAd extends AbstractAdViewHolder {

    public final UnityInterstitialAdapter unityLoader;

    public final AdPayload2 adData;

    @Override
    public void releaseResources() {
        super.releaseResources();
        unityLoader.clearData();
        adData.clear();
    }

    @Nullable
    @Override
    public AdDataHolder getDataHolder() {
        return unityLoader;
    }

    @NonNull
    @Override
    public String extractData(@Nullable Object mediatedAd) {
        unityLoader.extractData(new WeakReference<>(mediatedAd));
        // The id is read only after extraction, so it reflects the ad just passed in.
        return unityLoader.getParsedId();
    }

    public UnityRewardedAd(Object ad, AdPayload2 adData) {
        setAdViewRef(new WeakReference<>(ad));
        this.adData = adData;
        unityLoader = new UnityInterstitialAdapter(adData.getSdk());

    }

    @Override
    public void prepare() {
        unityLoader.onRefresh();
    }

    @Nullable
    @Override
    public String getLabel() {
        // Fetched from the held ad on every call; this class caches nothing.
        return unityLoader.fetchTag(getAdViewRef().get());
    }

    @NonNull
    @Override
    public AdSdk getAdNetworkSdk() {
        return AdSdk.UNITY;
    }

    @Override
    public boolean isActive() {
        // Reports inactive in every state.
        return false;
    }

    @Nullable
    @Override
    public String getTitle() {
        return null;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adData.getPlacementName();
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return adData.getCreativeId();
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
    public void onAdLoaded(@Nullable Object mediatedAd) {
        // Uses the held ad reference, not the mediatedAd argument.
        unityLoader.extractData(getAdViewRef());
    }
}
