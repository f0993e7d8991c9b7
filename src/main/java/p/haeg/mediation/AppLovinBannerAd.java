/*
 * Wraps an AppLovin banner ad for the mediation layer. It holds the ad object weakly, a payload
 * carrying the mediation SDK, placement and size, and an AppLovinAdData tracker built from the
 * adapter config. onAdLoaded passes the loaded adapter to the tracker, and the creative id and ad
 * id getters read back from that tracker. reset only stops tracking, while releaseResources tears
 * everything down, including the hierarchy listener when the ad object is a ViewGroup.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class AppLovinBannerAd extends BaseBannerAdapter {
    /**
     * The reference is weak so this wrapper does not keep the publisher's ad view alive. getAdView
     * returns null once the object is collected or when it is not a ViewGroup.
     */
    public final WeakReference<Object> viewRef;
    public final AppLovinAdData tracker;
    public final AdPayload2 adData;

    public AppLovinBannerAd(Object adObject, AdPayload2 adData, AdNetworkConfig9 adapter) {
        this.viewRef = new WeakReference<>(adObject);
        this.adData = adData;
        this.tracker = new AppLovinAdData(adapter, adData.getSdk());
    }

    @Override
    public void releaseResources() {
        // The hierarchy listener is removed before the reference is cleared, because after clear()
        // the view can no longer be reached to detach it.
        if (viewRef.get() != null && viewRef.get() instanceof ViewGroup) {
            ((ViewGroup) viewRef.get()).setOnHierarchyChangeListener(null);
        }
        viewRef.clear();
        tracker.reset();
        adData.clear();
    }

    @Override
    public void onAdLoaded(@Nullable Object adapter) {
        // The adapter is wrapped in its own weak reference before it goes to the tracker.
        tracker.extractFromAdView(new WeakReference<>(adapter));
    }

    @Override
    public void reset() {
        // Only tracking stops here; the view reference, tracker data and payload stay until
        // releaseResources.
        tracker.stopTracking();
    }

    @Override
    public void prepare() {

    }

    @Nullable
    @Override
    public ViewGroup getAdView() {
        if (viewRef.get() instanceof ViewGroup) {
            return (ViewGroup) viewRef.get();
        }

        return null;
    }

    @Override
    public void setActivity(Activity activity) {

    }

    @NonNull
    @Override
    public AdSdk getAdNetworkSdk() {
        return AdSdk.APPLOVIN;
    }

    @NonNull
    @Override
    public AdSize2 getAdSize() {
        return adData.getSizeOrDefault(AdFormat.BANNER);
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return tracker.getAdTag();
    }

    @Nullable
    @Override
    public String extractData(@Nullable Object adObj) {
        // adObj is ignored; the id comes from the tracker filled by onAdLoaded.
        return tracker.getAdId();
    }

    @Nullable
    @Override
    public AdDataHolder getDataHolder() {
        return tracker;
    }

    @NonNull
    @Override
    public AdSdk getMediationSdk() {
        return adData.getSdk();
    }

    @Nullable
    @Override
    public String getTitle() {
        // The title reported is the payload's creative id, while getCreativeId returns the
        // tracker's ad tag.
        return adData.getCreativeId();
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adData.getPlacementName();
    }

    @Nullable
    @Override
    public String getLabel() {
        return null;
    }

}
