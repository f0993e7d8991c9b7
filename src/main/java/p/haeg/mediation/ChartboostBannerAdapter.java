/*
 * Banner adapter for Chartboost ads. It holds a weak reference to the ad object, the ad's payload
 * and a ChartboostBannerData holder built from the network config. When the ad loads, the holder
 * parses a creative id from the weak reference, and getDisplayId and getAdData report that id and
 * the holder's data. Ad unit, placement, container, size and owning SDK all come from the payload.
 * releaseResources clears both the reference and the payload.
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

    public final WeakReference<Object> adRef;
    public final AdPayload2 adSpec;
    public final ChartboostBannerData chartboostHolder;

    @Override
    public @NonNull String getDisplayId(@Nullable Object obj) {
        if (chartboostHolder == null) return "";
        return chartboostHolder.getCrid();
    }

    @Override
    public @Nullable AdDataHolder<?> getAdHolder() {
        return chartboostHolder;
    }

    public ChartboostBannerAdapter(Object ref, AdPayload2 spec, ChartboostAdConfig config) {
        // The weak reference lets the ad object be garbage-collected while this adapter is still
        // alive.
        this.adRef = new WeakReference<>(ref);
        this.adSpec = spec;
        this.chartboostHolder = new ChartboostBannerData(config);
    }

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onAdClosed() {}

    @Override
    public @Nullable String getAdData() {
        return chartboostHolder == null ? null : chartboostHolder.getData();
    }

    @Override
    public @NonNull AdSdk getAdSdk() {
        return AdSdk.CHARTBOOST;
    }

    @Override
    public @Nullable String getAdSpotId() {
        return null;
    }

    @Override
    public @NonNull String getAdUnitId() {
        return adSpec.getPlacementName();
    }

    @Override
    public @Nullable String getPlacementId() {
        return adSpec.getCreativeId();
    }

    @Override
    public @Nullable ViewGroup getBannerContainer() {
        // Takes the container from the payload's ad object, not from adRef; any object that is not
        // a ViewGroup gives null.
        return adSpec.getAdRefObject() instanceof ViewGroup ? (ViewGroup) adSpec.getAdRefObject() : null;
    }

    @Override
    public void onAdExpired() {}

    @Override
    public @NonNull AdSize2 getAdFormat() {
        // Passes BANNER to the payload as the fallback format.
        return adSpec.getSizeOrDefault(AdFormat.BANNER);
    }

    @Override
    public @NonNull AdSdk getSdkOwner() {
        return adSpec.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object adInstance) {
        // Ignores adInstance; parsing uses the reference captured at construction, which may
        // already have been cleared.
        chartboostHolder.parseCrid(adRef);
    }

    @Override
    public void releaseResources() {
        adRef.clear();
        adSpec.clear();
    }
}
