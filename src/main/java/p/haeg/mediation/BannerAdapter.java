/*
 * Adapts a banner ad for the base banner flow by answering identity queries from an AdPayload2
 * helper. The mediation SDK, ad unit (the placement name), creative id, size and the key returned
 * by extractData all come from that helper, while the ad network is always MESON. Title, label and
 * data holder are always null, and the load, reset, prepare and activity hooks do nothing. The
 * banner object is held only weakly, and releaseResources detaches it and clears the helper.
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

public class BannerAdapter extends BaseBannerAdapter {

    /**
     * Held weakly so the adapter does not keep the banner object alive; releaseResources clears
     * it.
     */
    public final WeakReference<Object> adRef;
    public final AdPayload2 helper;
    public final BannerConfig4 params;

    public BannerAdapter(Object adRef, AdPayload2 helper, BannerConfig4 params) {
        this.adRef = new WeakReference<>(adRef);
        this.helper = helper;
        this.params = params;
    }


    @Override
    @NonNull
    public AdSdk getMediationSdk() {
        return helper.getSdk();
    }

    @Override
    @NonNull
    public String getAdUnitId() {
        return helper.getPlacementName();
    }

    @Override
    @NonNull
    public AdSdk getAdNetworkSdk() {
        return AdSdk.MESON;
    }

    @Nullable
    @Override
    public String getTitle() {
        return null;
    }


    @Nullable
    @Override
    public String getCreativeId() {
        return helper.getCreativeId();
    }

    @Nullable
    @Override
    public ViewGroup getAdView() {
        // Only a ViewGroup can serve as the ad view; any other ad reference from the helper yields
        // null.
        return helper.getAdRefObject() instanceof ViewGroup ?
                (ViewGroup) helper.getAdRefObject() : null;
    }

    @Nullable
    @Override
    public AdDataHolder getDataHolder() {
        return null;
    }

    @NonNull
    @Override
    public AdSize2 getAdSize() {
        // The helper supplies the size, with BANNER as the format used for its default.
        return helper.getSizeOrDefault(AdFormat.BANNER);
    }

    @Override
    public void onAdLoaded(@Nullable Object banner) {
    }


    @Override
    public void reset() {

    }

    @Override
    public void prepare() {

    }

    @Override
    public void releaseResources() {
        // The listener is removed and the reference dropped only when the object is still alive
        // and is a ViewGroup; the helper is cleared in every case.
        if (adRef.get() != null && adRef.get() instanceof ViewGroup) {
            ((ViewGroup) adRef.get()).setOnHierarchyChangeListener(null);
            adRef.clear();
        }
        helper.clear();
    }

    @Override
    @NonNull
    public String extractData(@Nullable Object ad) {
        // A null or empty key resolved for this mediation SDK and MESON gives null; otherwise the
        // key itself is returned.
        return !TextUtils.isEmpty(helper.resolveNetworkKey(getMediationSdk(), getAdNetworkSdk())) ? helper.resolveNetworkKey(getMediationSdk(), getAdNetworkSdk()) : null;
    }

    @Override
    @Nullable
    public String getLabel() {
        return null;
    }

    @Override
    public void setActivity(Activity activity) {

    }
}
