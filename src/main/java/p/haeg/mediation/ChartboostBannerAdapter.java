/*
 * Adapts a loaded Chartboost banner to the BaseBannerAdapter contract. Placement, creative id,
 * view, size and mediation SDK come from the AdPayload2 spec. The label and crid come from a
 * ChartboostBannerData holder built from the network config. onAdLoaded hands the weakly held ad
 * reference to that holder, so the holder-backed getters only reflect the ad after that call.
 * releaseResources clears both the reference and the spec.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class ChartboostBannerAdapter extends BaseBannerAdapter {

    /**
     * Held weakly so the adapter does not keep the ad object alive.
     */
    public final WeakReference<Object> adRef;
    public final AdPayload2 adSpec;
    public final ChartboostBannerData chartboostHolder;

    @Override
    public @NonNull String extractData(@Nullable Object obj) {
        // Returns an empty string rather than null to keep the @NonNull contract.
        if (chartboostHolder == null) return "";
        return chartboostHolder.getCrid();
    }

    @Override
    public @Nullable AdDataHolder<?> getDataHolder() {
        return chartboostHolder;
    }

    public ChartboostBannerAdapter(Object ref, AdPayload2 spec, ChartboostConfig config) {
        this.adRef = new WeakReference<>(ref);
        this.adSpec = spec;
        this.chartboostHolder = new ChartboostBannerData(config);
    }

    @Override
    public void setActivity(Activity activity) {}

    @Override
    public void reset() {}

    @Override
    public @Nullable String getLabel() {
        // The holder's raw data is returned as the label, cast to String.
        return chartboostHolder == null ? null : (String) chartboostHolder.getData();
    }

    @Override
    public @NonNull AdSdk getAdNetworkSdk() {
        return AdSdk.CHARTBOOST;
    }

    @Override
    public @Nullable String getTitle() {
        return null;
    }

    @Override
    public @NonNull String getAdUnitId() {
        return adSpec.getPlacementName();
    }

    @Override
    public @Nullable String getCreativeId() {
        return adSpec.getCreativeId();
    }

    @Override
    public @Nullable ViewGroup getAdView() {
        // Reads the view from the spec, not from adRef; null when the spec's object is not a
        // ViewGroup.
        return adSpec.getAdRefObject() instanceof ViewGroup ? (ViewGroup) adSpec.getAdRefObject() : null;
    }

    @Override
    public void prepare() {}

    @Override
    public @NonNull AdSize2 getAdSize() {
        return adSpec.getSizeOrDefault(AdFormat.BANNER);
    }

    @Override
    public @NonNull AdSdk getMediationSdk() {
        return adSpec.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object adInstance) {
        // Passes the weak reference made in the constructor; the adInstance argument is not used.
        chartboostHolder.extractData(adRef);
    }

    @Override
    public void releaseResources() {
        adRef.clear();
        adSpec.clear();
    }
}
