/*
 * Holds an interstitial ad for reporting. The constructor keeps the ad weakly and builds an
 * AdReporter for the interstitial format, keyed by ReflectionId.INMOBI_INTERSTITIAL_JSON. Most
 * getters delegate either to that reporter or to the AdPayload2 passed in. onAdLoaded gives the
 * loaded object to the reporter, and releaseResources tears down the base holder, then the
 * reporter, then the payload.
 */
package p.haeg.mediation;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class InmobiInterstitialWrapper extends AbstractAdViewHolder {

    public final AdPayload2 adWrapper;
    public final AdReporter reporter;


    @Nullable
    @Override
    public AdDataHolder getDataHolder() {
        return reporter;
    }

    public InmobiInterstitialWrapper(Object ad, AdPayload2 adWrapper, AdReportConfig config) {
        // The ad goes in a WeakReference, so this holder does not keep it reachable once the
        // caller drops it.
        this.setAdViewRef(new WeakReference<>(ad));
        this.adWrapper = adWrapper;
        this.reporter = new AdReporter(config,
                adWrapper.getSdk(),
                AdFormat.INTERSTITIAL,
                ReflectionId.INMOBI_INTERSTITIAL_JSON
        );
    }

    @Override
    public void reset() { }

    @Nullable
    @Override
    public String getCreativeId() {
        return reporter.getCreativeId();
    }

    @NonNull
    @Override
    public AdSdk getAdNetworkSdk() {
        return AdSdk.INMOBI;
    }

    @Nullable
    @Override
    public String extractData(@Nullable Object adObject) {
        // The adObject argument is ignored. The payload's key for this mediation SDK and
        // AdSdk.INMOBI wins when it is neither null nor empty. Otherwise the reporter's ad network
        // is used. The key is resolved twice, once to test and once to return.
        return !TextUtils.isEmpty(adWrapper.resolveNetworkKey(getMediationSdk(), getAdNetworkSdk())) ?
                adWrapper.resolveNetworkKey(getMediationSdk(), getAdNetworkSdk()) :
                reporter.getAdNetwork();
    }

    @Nullable
    public String getPlacement() {
        return reporter.getPlacement();
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adWrapper.getPlacementName();
    }

    @Nullable
    public String getAdStatus() {
        return adWrapper.getCreativeId();
    }

    @Nullable
    @Override
    public ViewGroup getAdViewGroup() {
        // The payload's ref object is returned only when it is a ViewGroup. Any other object, or
        // null, gives null.
        return adWrapper.getAdRefObject() instanceof ViewGroup ?
                (ViewGroup) adWrapper.getAdRefObject() :
                null;
    }

    @NonNull
    @Override
    public AdSize2 getAdSize() {
        return adWrapper.getSizeOrDefault(AdFormat.INTERSTITIAL);
    }

    @NonNull
    @Override
    public AdSdk getMediationSdk() {
        return adWrapper.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        // The reporter gets only a weak reference, so it does not keep the loaded ad reachable.
        this.reporter.setAdReference(new WeakReference<>(adObject));
    }

    @Override
    public void releaseResources() {
        // The base cleanup runs first, then the reporter is released, and the payload is cleared
        // last.
        super.releaseResources();
        this.reporter.release();
        this.adWrapper.clear();
    }
}
