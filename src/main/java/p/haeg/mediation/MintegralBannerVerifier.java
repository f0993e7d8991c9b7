/*
 * Wraps a Mintegral banner for verification. It keeps the raw ad behind a weak reference, along
 * with the mediator data and a NativeAdData extractor for the Mintegral banner object. prepare
 * initializes the extractor, onAdLoaded feeds it the loaded ad, and identifiers are then read from
 * either the extractor or the mediator data. releaseResources detaches the view's hierarchy
 * listener and releases all three holders.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class MintegralBannerVerifier extends BaseBannerAdapter {
    public final AdPayload2 adData;
    /**
     * Weak, so holding this wrapper does not keep the ad view alive.
     */
    public final WeakReference<Object> viewRef;
    public final NativeAdData bannerAd;

    public MintegralBannerVerifier(Object impl, AdPayload2 data, BannerConfig2 config) {
        this.viewRef = new WeakReference<>(impl);
        this.adData = data;
        this.bannerAd = new NativeAdData(config, data.getSdk(), AdFormat.BANNER, ReflectionId.MINTEGRAL_BANNER_OBJECT);
    }

    @Override
    public void onAdLoaded(@Nullable Object impl) {
        bannerAd.extractData(new WeakReference<Object>(impl));
    }

    @Nullable
    public String getAdIdentifier() {
        return bannerAd.getCreativeId();
    }

    @Override
    public void prepare() {
        bannerAd.init();
    }

    @Override
    @NonNull
    public String getAdUnitId() {
        return adData.getPlacementName();
    }

    @Override
    @NonNull
    public AdSdk getMediationSdk() {
        return adData.getSdk();
    }

    @Override
    @NonNull
    public AdSdk getAdNetworkSdk() {
        return AdSdk.MINTEGRAL;
    }

    @Override
    @Nullable
    public ViewGroup getAdView() {
        // The view comes from the mediator data's ad reference, not from viewRef, and is null when
        // that reference is not a ViewGroup.
        return adData.getAdRefObject() instanceof ViewGroup ? (ViewGroup) adData.getAdRefObject() : null;
    }

    @Nullable
    public String getRequestId() {
        return bannerAd.getRequestId();
    }

    @Override
    @Nullable
    public String getCreativeId() {
        // Reads the creative id from the mediator data, while getAdIdentifier reads the one the
        // extractor found on the ad.
        return adData.getCreativeId();
    }

    @Override
    @NonNull
    public AdSize2 getAdSize() {
        return adData.getSizeOrDefault(AdFormat.BANNER);
    }

    /**
     * The key is resolved twice. TextUtils.isEmpty treats null and "" alike, so both fall through
     * to the extracted creative id.
     */
    @Override
    @Nullable
    public String extractData(@Nullable Object adObject) {
        // Prefer the key from the mediator data, fall back to the one found on the ad.
        return !TextUtils.isEmpty(adData.resolveNetworkKey(getMediationSdk(), getAdNetworkSdk()))
                ? adData.resolveNetworkKey(getMediationSdk(), getAdNetworkSdk())
                : bannerAd.getCreativeId();
    }

    @Override
    @Nullable
    public AdDataHolder getDataHolder() {
        return bannerAd;
    }

    @Override
    public void reset() {
    }

    @Override
    @Nullable
    public String getLabel() {
        return null;
    }

    @Override
    @Nullable
    public String getTitle() {
        return null;
    }

    @Override
    public void setActivity(Activity activity) {
    }

    @Override
    public void releaseResources() {
        // Clears the listener only while the referenced object is still reachable and is a
        // ViewGroup; the reference itself is cleared either way.
        if (viewRef.get() != null && viewRef.get() instanceof ViewGroup) {
            ((ViewGroup) viewRef.get()).setOnHierarchyChangeListener(null);
        }
        viewRef.clear();
        bannerAd.release();
        adData.clear();
    }
}
