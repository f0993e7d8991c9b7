/*
 * Wraps a Facebook interstitial ad object for a mediation SDK and reports its metadata, holding
 * the ad itself only through a weak reference set in the constructor. Values from the payload,
 * such as placement name, creative id, size and mediation SDK, are read from adData. Load state,
 * label and media type are read from an AdHandler built for the interstitial format with a
 * Facebook JSON reflection id. onAdLoaded passes the loaded ad to that handler. releaseResources
 * releases the base class first, then the handler, then clears the payload.
 */
package p.haeg.mediation;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class FacebookInterstitialAd extends AbstractAdViewHolder implements AdResponseProvider {


    public final AdPayload2 adData;
    public final AdHandler adHandler;

    @NonNull
    @Override
    public String extractData(@Nullable Object ad) {
        // The argument is ignored: the payload's key for this mediation and network pair wins, and
        // the handler's key is used only when that key is null or empty.
        return !TextUtils.isEmpty(adData.resolveNetworkKey(getMediationSdk(), getAdNetworkSdk())) ? adData.resolveNetworkKey(getMediationSdk(), getAdNetworkSdk()) : adHandler.getNetworkKey();
    }

    @Nullable
    @Override
    public AdDataHolder getDataHolder() {
        return adHandler;
    }

    public FacebookInterstitialAd(Object instance, AdPayload2 adData) {
        setAdViewRef(new WeakReference<>(instance));
        this.adData = adData;
        // The handler takes its SDK from the payload, so it shares the mediation SDK that
        // getMediationSdk reports.
        this.adHandler = new AdHandler(adData.getSdk(), AdFormat.INTERSTITIAL, ReflectionId.FACEBOOK_INTERSTITIAL_JSON);
    }

    @Override
    public void reset() {
        adHandler.reset();
    }

    @Nullable
    @Override
    public VastType getAdResponse() {
        return VastType.INTERSTITIAL_AD_JSON;
    }

    @Nullable
    @Override
    public String getDescription() {
        return null;
    }

    @NonNull
    @Override
    public AdSdk getAdNetworkSdk() {
        return AdSdk.FACEBOOK;
    }

    @Nullable
    @Override
    public String getLabel() {
        return adHandler.getHandlerValue();
    }

    @Override
    public AdMediaType getAdType() {
        return adHandler.getAdType();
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

    @Nullable
    @Override
    public String getTitle() {
        return null;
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
    public void onAdLoaded(@Nullable Object ad) {
        adHandler.onAdLoaded(new WeakReference<>(ad));
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        adHandler.releaseResources();
        adData.clear();
    }
}
