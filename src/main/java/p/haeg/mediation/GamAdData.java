/*
 * Ad-type handler for a native ad. Data queries go to a NativeAdDataHolder built for the payload's
 * SDK, while identity comes from the payload (ad unit, creative id, size) and from the network SDK
 * given at construction. onAdLoaded stores the ad in the holder by weak reference, and
 * releaseResources releases the holder and clears the payload.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class GamAdData extends DefaultAdTypeHandler {

    public final NativeAdDataHolder adHelper;
    public final AdSdk sdk;
    public final AdPayload2 adInfo;

    public GamAdData(AdSdk sdk, AdPayload2 adInfo, NativeAdReflectionIds config) {
        this.sdk = sdk;
        this.adInfo = adInfo;
        // The holder uses the payload's SDK rather than the sdk argument, together with the native
        // format and the given reflection ids.
        this.adHelper = new NativeAdDataHolder(adInfo.getSdk(), AdFormat.NATIVE, config);
    }

    @NonNull
    @Override
    public AdSdk getMediationSdk() {
        // The mediation SDK comes from the payload, while getAdNetworkSdk returns the
        // constructor's sdk; the two can differ.
        return adInfo.getSdk();
    }

    @Nullable
    @Override
    public String getTitle() {
        return null;
    }

    @Nullable
    @Override
    public String getDescription() {
        return null;
    }

    @NonNull
    @Override
    public String extractData(@Nullable Object value) {
        return adHelper.extractData(value);
    }

    @Override
    public void prepare() {
        adHelper.prepare();
    }

    @Nullable
    @Override
    public String getLabel() {
        return null;
    }

    @Nullable
    @Override
    public ViewGroup getAdView() {
        return null;
    }

    @Nullable
    @Override
    public AdDataHolder getDataHolder() {
        return adHelper;
    }

    @Override
    public void reset() {

    }

    @Override
    public void setActivity(Activity activity) {

    }

    @Nullable
    @Override
    public String getCreativeId() {
        return adInfo.getCreativeId();
    }

    @NonNull
    @Override
    public AdSdk getAdNetworkSdk() {
        return sdk;
    }

    @Override
    public VastType getAdResponse() {
        // Reports the video variant when the holder finds video in the ad, otherwise the plain
        // native type.
        return adHelper.hasVideo() ? VastType.UNIFIED_NATIVE_AD_WITH_VIDEO : VastType.UNIFIED_NATIVE_AD;
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        // A weak reference: the holder does not keep the ad alive, so its data can be lost once
        // the ad is collected.
        adHelper.setAd(new WeakReference<>(adObject));
    }

    @Override
    public void releaseResources() {
        adHelper.release();
        adInfo.clear();
    }

    @Override
    @NonNull
    public String getAdUnitId() {
        // The payload's placement name serves as the ad unit id.
        return adInfo.getPlacementName();
    }

    @NonNull
    @Override
    public AdSize2 getAdSize() {
        return adInfo.getSizeOrDefault(AdFormat.NATIVE);
    }
}
