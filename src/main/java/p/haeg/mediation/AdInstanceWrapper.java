/*
 * Adapts one loaded ad object to the AdResponseProvider contract by reading metadata from two
 * sources. The AdPayload2 response supplies the placement, creative id, size and mediation SDK.
 * The NetworkAdapter supplies the media type, markup, impression id and a fallback creative id.
 * The ad object itself is held only through a weak reference set in the constructor. After load,
 * data extraction is handed to the adapter with an Activity, and releaseResources tears down the
 * holder, the adapter and the payload in that order.
 */
package p.haeg.mediation;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class AdInstanceWrapper extends AbstractAdViewHolder implements AdResponseProvider {

    public final NetworkAdapter adapterWrapper;
    public final VastType eventListener;
    public final AdPayload2 adResponse;

    public AdInstanceWrapper(Object adObject, AdPayload2 adResponse, @Nullable VastType eventListener,NetworkAdapter adapterWrapper) {
        // Weak reference, so this wrapper does not by itself keep the ad object alive after the
        // host drops it.
        setAdViewRef(new WeakReference<>(adObject));
        this.adResponse = adResponse;
        this.eventListener = eventListener;
        this.adapterWrapper = adapterWrapper;
    }

    @Override
    public void reset() {
        adapterWrapper.clearData();
    }

    @Override
    public @NonNull AdMediaType getAdType() {
        return adapterWrapper != null ? adapterWrapper.getMediaType() : AdMediaType.UNKNOWN;
    }

    @Override
    public @Nullable AdDataHolder<?> getDataHolder() {
        return adapterWrapper;
    }

    @Override
    public @Nullable String getLabel() {
        return adapterWrapper.getMarkup();
    }

    @Override
    public @Nullable String getTitle() {
        return adapterWrapper.getImpressionId();
    }

    @Override
    public @NonNull AdSize2 getAdSize() {
        // Passes the interstitial format as the fallback when the payload carries no size of its
        // own.
        return adResponse.getSizeOrDefault(AdFormat.INTERSTITIAL);
    }

    @Override
    public @NonNull String getAdUnitId() {
        return adResponse.getPlacementName();
    }

    @Override
    public @Nullable VastType getAdResponse() {
        return eventListener;
    }

    @Override
    public @Nullable String getCreativeId() {
        return adResponse.getCreativeId();
    }

    public @Nullable String getAdapterClassName() {
        return adapterWrapper.getMarkupAlias();
    }

    @Override public @NonNull String extractData(@Nullable Object adObjectParam) {
        // Prefers the key the payload resolves for this mediation SDK paired with the Chartboost
        // network. A null or empty result falls back to the adapter's creative id.
        String adId = adResponse.resolveNetworkKey(getMediationSdk(), getAdNetworkSdk());
        if (adId == null || adId.isEmpty()) {
            adId = adapterWrapper.getCreativeId();
        }
        return adId;
    }

    @Override
    @NonNull
    public AdSdk getMediationSdk() {
        return adResponse.getSdk();
    }

    @NonNull
    @Override
    public com.appharbr.sdk.engine.AdSdk getAdNetworkSdk() {
        return AdSdk.CHARTBOOST;
    }

    @Override
    public void onAdLoaded(@Nullable Object adInstance) {
        // Uses the loaded instance as the extraction context only when it is an Activity.
        // Otherwise it falls back to getActivity(), and does nothing when that is also null.
        if (adInstance instanceof Activity) {
            adapterWrapper.extractData(new WeakReference<>(adInstance));
        } else {
            if (getActivity() != null) {
                adapterWrapper.extractData(new WeakReference<>(getActivity()));
            }
        }
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        adapterWrapper.release();
        adResponse.clear();
    }

}
