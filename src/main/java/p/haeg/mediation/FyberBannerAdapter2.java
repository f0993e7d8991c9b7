/*
 * Adapts a Fyber banner to the BaseBannerAdapter contract. A FyberAdData holder does the
 * extraction work, and label, title, creative extraction and ad spot all delegate to it. The
 * holder is built with banner reflection IDs and a spot id read from the spec under a key that
 * depends on the mediation SDK. Placement, creative id, size and mediation SDK come from the spec.
 * The view comes from the weak reference, so it becomes null once releaseResources clears it.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;

import java.lang.ref.WeakReference;

public class FyberBannerAdapter2 extends BaseBannerAdapter {

    public final WeakReference<Object> adRef;
    public final AdPayload2 adSpec;
    /**
     * Final and always built in the constructor, so the getters below call it without null checks.
     */
    public final FyberAdData fyberHolder;

    @Override
    public @Nullable String extractData(@Nullable Object obj) {
        return fyberHolder.getCreativeId();
    }

    @Override
    public @Nullable AdDataHolder getDataHolder() {
        return fyberHolder;
    }

    @Override
    public void setActivity(Activity activity) {}

    @Override
    public void reset() {
        // Both reset and releaseResources clear the holder's extracted state.
        fyberHolder.clearState();
    }

    @Override
    public @Nullable String getLabel() {
        // The label is the MRAID markup the holder extracted.
        return fyberHolder.getMraidMarkup();
    }

    @Override
    public @NonNull AdSdk getAdNetworkSdk() {
        return AdSdk.FYBER;
    }

    @Override
    public @Nullable String getTitle() {
        return fyberHolder.getAdId();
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
        // Reads the weak reference, not the spec, so this returns null once the reference is
        // cleared or the ad is collected.
        return adRef.get() instanceof ViewGroup ? (ViewGroup) adRef.get() : null;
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

    public @Nullable InneractiveAdSpot getInneractiveSpot() {
        return fyberHolder.getSpot();
    }

    @Override
    public void onAdLoaded(@Nullable Object adInstance) {
        // Wraps the freshly loaded instance in a new weak reference instead of passing adRef.
        fyberHolder.extractData(new WeakReference<>(adInstance));
    }

    public final String getPlacementKey(AdSdk adSdk) {
        // Under MAX mediation the spot id is read from the key "placement_id"; every other SDK
        // uses "spotId". For example, spec SDK MAX leads to
        // spec.getStringOrDefault("placement_id").
        switch (adSdk) {
            case MAX:
                return "placement_id";
            default:
                return "spotId";
        }
    }

    public FyberBannerAdapter2(Object ref, AdPayload2 spec, FyberBannerConfig config) {
        this.adRef = new WeakReference<>(ref);
        this.adSpec = spec;
        // All reflection IDs are banner-specific except the last, UNCACHEABLE.
        this.fyberHolder = new FyberAdData(config, spec.getSdk(), AdFormat.BANNER, spec.getStringOrDefault(getPlacementKey(spec.getSdk())), new FyberReflectionIds(
                ReflectionId.FYBER_BANNER_OBJECT_INNER_ACTIVE_AD_SPOT_MANAGER,
                ReflectionId.FYBER_BANNER_CID,
                ReflectionId.FYBER_BANNER_OBJECT_INNER_ACTIVE_FULL_SCREEN_UNIT_CONTROLLER,
                ReflectionId.FYBER_BANNER_FULL_SCREEN_UNIT_CONTROLLER,
                ReflectionId.FYBER_BANNER_INNER_ACTIVE_AD_SPOT,
                ReflectionId.FYBER_BANNER_VAST_TAG,
                ReflectionId.FYBER_BANNER_VAST_ESCAPED_TAG,
                ReflectionId.UNCACHEABLE
        ));
    }

    @Override
    public void releaseResources() {
        // Detaches the hierarchy listener before the reference is dropped, and only when the
        // referent is a ViewGroup.
        if (adRef.get() != null && adRef.get() instanceof ViewGroup) {
            ViewGroup adView = (ViewGroup) adRef.get();
            adView.setOnHierarchyChangeListener(null);
        }
        adRef.clear();
        fyberHolder.clearState();
        adSpec.clear();
    }

}
