/*
 * Wraps a rewarded ad under AdSdk.CHARTBOOST and holds the ad object through a weak reference. It
 * answers metadata queries from two sources: the AdPayload2 given at construction supplies
 * placement, size and mediation SDK, and the NetworkAdapter content supplies markup, impression
 * id, creative id and media type. onAdLoaded gives an activity to the content for data extraction.
 * reset clears the content, and releaseResources clears the payload.
 */
package p.haeg.mediation;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class ChartboostRewardedAd extends AbstractAdViewHolder implements AdResponseProvider {
    public final AdPayload2 adUnit;
    public final VastType markupType;
    public final NetworkAdapter adContent;

    @Override
    @Nullable
    public AdDataHolder<?> getDataHolder() {
        return adContent;
    }

    public ChartboostRewardedAd(Object adObject, AdPayload2 extraData, @Nullable VastType vastType, NetworkAdapter content) {
        // A weak reference does not keep the ad object alive on this holder's behalf.
        setAdViewRef(new WeakReference<Object>(adObject));
        this.adUnit = extraData;
        this.markupType = vastType;
        this.adContent = content;
    }

    @Override
    public void reset() {
        adContent.clearData();
    }

    @Nullable
    @Override
    public VastType getAdResponse() {
        return markupType;
    }

    @Nullable
    @Override
    public String getLabel() {
        return adContent.getMarkup();
    }

    @NonNull
    @Override
    public AdSdk getAdNetworkSdk() {
        return AdSdk.CHARTBOOST;
    }

    @Nullable
    @Override
    public String getTitle() {
        // Returns the content's impression id.
        return adContent.getImpressionId();
    }

    @NonNull
    @Override
    public AdMediaType getAdType() {
        // Falls back to UNKNOWN when no content was passed in.
        if (adContent != null) {
            return adContent.getMediaType();
        }
        return AdMediaType.UNKNOWN;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adUnit.getPlacementName();
    }

    @Nullable
    public String getAdUnitName() {
        // Reads the payload's creative id, whereas getCreativeId reads the content's.
        return adUnit.getCreativeId();
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return adContent.getCreativeId();
    }

    @NonNull
    @Override
    public AdSize2 getAdSize() {
        return adUnit.getSizeOrDefault(AdFormat.REWARDED);
    }

    @Override
    @NonNull
    public AdSdk getMediationSdk() {
        return adUnit.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        // An Activity argument is used directly; otherwise the holder's stored activity is used,
        // and nothing is extracted when neither exists.
        if (adObject instanceof Activity) {
            adContent.extractData(new WeakReference<Object>(adObject));
        } else {
            if (getActivity() != null) {
                adContent.extractData(new WeakReference<Object>(getActivity()));
            }
        }
    }


    @NonNull
    @Override
    public String extractData(@Nullable Object adObject) {
        // Ignores its argument and performs no extraction; it returns the content's creative id.
        return adContent.getCreativeId();
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Clears the payload after the superclass release; adContent is cleared only by reset.
        this.adUnit.clear();
    }
}
