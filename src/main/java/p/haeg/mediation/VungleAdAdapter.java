/*
 * Holds a Vungle full-screen ad for the verification layer. It keeps the ad object weakly, a
 * payload for size, placement and mediation SDK, and an InterstitialTracker that supplies creative
 * id, media type, response type and title. onAdLoaded hands the weak reference to the tracker for
 * extraction, and the getters then read what the tracker holds. getAdViewGroup reads the payload's
 * ad reference object, not the weakly held one.
 */
package p.haeg.mediation;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class VungleAdAdapter extends AbstractAdViewHolder implements AdResponseProvider {
    /**
     * Only onAdLoaded uses this reference, passing it to the tracker.
     */
    public final WeakReference<Object> viewRef;
    public final InterstitialTracker adapter;
    public final AdPayload2 adData;
    public final AdFormat adFormat;

    public VungleAdAdapter(Object adObject, AdPayload2 adData, AdFormat adFormat, InterstitialTracker adapter) {
        this.viewRef = new WeakReference<>(adObject);
        this.adData = adData;
        this.adFormat = adFormat;
        this.adapter = adapter;
    }

    @Override
    public void releaseResources() {
        viewRef.clear();
        adData.clear();
    }

    @Override
    public void onAdLoaded(@Nullable Object adapter) {
        // The parameter is ignored. The tracker gets viewRef itself, so it sees the wrapped
        // object, or null once that object is collected.
        this.adapter.extractData(viewRef);
    }

    /**
     * reset does nothing, unlike releaseResources, which clears the reference and the payload.
     */
    @Override
    public void reset() {
    }


    @NonNull
    @Override
    public AdMediaType getAdType() {
        return adapter.getMediaType();
    }

    @Nullable
    @Override
    public AdDataHolder<?> getDataHolder() {
        return adapter;
    }

    @Nullable
    @Override
    public VastType getAdResponse() {
        return adapter.getAdFormatType();
    }

    @NonNull
    @Override
    public String extractData(@Nullable Object adObj) {
        return adapter.getCreativeId();
    }

    @Nullable
    @Override
    public ViewGroup getAdViewGroup() {
        // The payload's ad reference is used here, and it may differ from the object held in
        // viewRef.
        if (adData.getAdRefObject() instanceof ViewGroup) {
            return (ViewGroup) adData.getAdRefObject();
        }
        return null;
    }

    @Nullable
    @Override
    public String getTitle() {
        // The title is the "title" key of the tracker's JSON data; it is null when there is no
        // data or no such key.
        return adapter.getData() != null ? adapter.getData().optString("title", null) : null;
    }

    @NonNull
    @Override
    public AdSize2 getAdSize() {
        // The fallback uses the format given at construction; FallbackAdNetwork passes
        // INTERSTITIAL.
        return adData.getSizeOrDefault(adFormat);
    }

    @NonNull
    @Override
    public AdSdk getMediationSdk() {
        return adData.getSdk();
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return adapter.getCreativeId();
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adData.getPlacementName();
    }

    @Nullable
    public String getPlacementId() {
        // Returns the payload's creative id.
        return adData.getCreativeId();
    }

    @NonNull
    @Override
    public AdSdk getAdNetworkSdk() {
        return AdSdk.VUNGLE;
    }

    @Nullable
    public String getSecondaryId() {
        return adapter.getAdUnitId();
    }

}
