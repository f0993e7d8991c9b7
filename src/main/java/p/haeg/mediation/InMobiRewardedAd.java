/*
 * Wraps a rewarded ad, held weakly, together with its payload, and delegates ad id, content and
 * extras to an AdReporter built in the constructor for the rewarded format. onAdLoaded gives the
 * reporter a weak reference to the loaded ad. extractData prefers the payload's network key and
 * falls back to the reporter's id. releaseResources releases the reporter and clears the payload.
 */
package p.haeg.mediation;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class InMobiRewardedAd extends AbstractAdViewHolder {


    /**
     * Also returned by getDataHolder, so callers share this same reporter.
     */
    public final AdReporter loader;
    public final AdPayload2 adData;

    @Override
    public void releaseResources() {
        super.releaseResources();
        loader.release();
        adData.clear();
    }

    @Nullable
    @Override
    public AdDataHolder getDataHolder() {
        return loader;
    }


    @Override
    @Nullable
    public String extractData(@Nullable Object mediatedAd) {
        // A null or empty network key falls back to the reporter's ad id.
        if (!TextUtils.isEmpty(adData.resolveNetworkKey(getMediationSdk(), getAdNetworkSdk()))) {
            return adData.resolveNetworkKey(getMediationSdk(), getAdNetworkSdk());
        }
        return loader.getAdId();
    }

    public InMobiRewardedAd(Object ad, AdPayload2 adData, InMobiConfig config) {
        setAdViewRef(new WeakReference<>(ad));
        this.adData = adData;
        this.loader = new AdReporter(config, adData.getSdk(), AdFormat.REWARDED, ReflectionId.INMOBI_REWARDED_JSON);
    }

    @Override
    public void prepare() {

    }

    @Nullable
    public String getAdContent() {
        return loader.getAdContent();
    }

    @NonNull
    @Override
    public AdSdk getAdNetworkSdk() {
        return AdSdk.INMOBI;
    }

    @Nullable
    public String getAdExtras() {
        return loader.getAdExtras();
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
    public ViewGroup getAdViewGroup() {
        // The payload's reference object is returned only when it is a ViewGroup; any other ad
        // yields null.
        if (adData.getAdRefObject() instanceof ViewGroup) {
            return (ViewGroup) adData.getAdRefObject();
        }
        return null;
    }

    @NonNull
    @Override
    public AdSize2 getAdSize() {
        return adData.getSizeOrDefault(AdFormat.REWARDED);
    }

    @NonNull
    @Override
    public AdSdk getMediationSdk() {
        return adData.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object mediatedAd) {
        // Held weakly so the reporter does not keep the ad alive; a null mediatedAd gives a
        // reference to null.
        loader.setAdReference(new WeakReference<>(mediatedAd));
    }
}
