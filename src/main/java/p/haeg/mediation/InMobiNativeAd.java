/*
 * Adapts an InMobi native ad for the reporting flow. Content, creative id, placement and loading
 * go through an AdReporter built from the registry's InMobi native configuration, while unit id,
 * size and mediation SDK come from the payload. The constructor does not store its loaded-ad
 * argument; the ad reaches the reporter only through onAdLoaded, as a weak reference, and prepare
 * triggers the reporter's load.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class InMobiNativeAd extends AbstractAdViewHolder implements AdResponseProvider {

    public final AdPayload2 adData;
    public final AdReporter nativeAd;

    @Override
    public void setActivity(Activity activity) {
        // leave empty
    }

    @NonNull
    @Override
    public String extractData(@Nullable Object testArg) {
        return nativeAd.getAdContent();
    }

    @Nullable
    @Override
    public AdDataHolder getDataHolder() {
        // Returns the reporter itself, so the holder's data is whatever that reporter collected.
        return nativeAd;
    }

    public InMobiNativeAd(@NonNull Object loadedAd, @NonNull AdPayload2 adData) {
        this.adData = adData;
        // The cast expects the registry to hold an InMobiNativeConfig for INMOBI and NATIVE; any
        // other type throws ClassCastException during construction.
        this.nativeAd = new AdReporter((InMobiNativeConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.INMOBI, AdFormat.NATIVE), adData.getSdk(), AdFormat.NATIVE, ReflectionId.INMOBI_NATIVE_JSON);
    }

    @Override
    public void prepare() {
        nativeAd.load();
    }

    @Override
    public VastType getAdResponse() {
        return VastType.NATIVE_AD;
    }

    @Nullable
    public String getNetworkPlacement() {
        return nativeAd.getPlacement();
    }

    @NonNull
    @Override
    public AdSdk getAdNetworkSdk() {
        return AdSdk.INMOBI;
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return nativeAd.getCreativeId();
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
    @Override
    public ViewGroup getAdViewGroup() {
        return null;
    }

    @Nullable
    public String getCustomData() {
        return null;
    }

    @Override
    public void reset() {
    }

    @NonNull
    @Override
    public AdSize2 getAdSize() {
        return adData.getSizeOrDefault(AdFormat.NATIVE);
    }

    @NonNull
    @Override
    public AdSdk getMediationSdk() {
        return adData.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object loadedAd) {
        // Wrapped weakly so the reporter does not keep the ad alive after the app drops it.
        nativeAd.setAdReference(new WeakReference<>(loadedAd));
    }

    @Override
    public void releaseResources() {
        // adData is final, so it is cleared here but not nulled, and later getters still find the
        // object.
        nativeAd.release();
        adData.clear();
    }
}
