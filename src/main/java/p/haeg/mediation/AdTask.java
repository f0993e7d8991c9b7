/*
 * Callback that the AdSessionController reports to; it forwards each result to the AdAdapter it
 * holds. A blocked WebView marks the adapter blocked, dispatches ON_AD_BLOCKED and reports an
 * incident. clear starts a background URL check that reports the ad as verified when nothing is
 * blocked, then dispatches the extracted ad type. release marks the adapter ready. All state lives
 * in the held adapter.
 */
package p.haeg.mediation;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdBlockReason;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class AdTask implements WebViewBlockCallback {

    public final AdAdapter adAdapter;

    public AdTask(AdAdapter adAdapter) {
        this.adAdapter = adAdapter;
    }

    @Override
    public void onWebViewBlocked(@NonNull WeakReference<WebView> webViewWeakReference, @NonNull Set<AdBlockReason> reasons) {
        adAdapter.onAdBlocked();
        // The reason set is copied into an array of exactly its size, which the bus receives as
        // the event's arguments.
        adAdapter.getListener().dispatch(AdEvent.ON_AD_BLOCKED, reasons.toArray(new AdBlockReason[reasons.size()]));
        // Reaching the incident report through this path always sends an empty set of
        // informational reasons.
        onWebViewBlockedWithReasons(webViewWeakReference, reasons, new HashSet<>());
    }

    @Override
    public void onWebViewBlockedWithReasons(@NonNull WeakReference<WebView> webViewWeakReference, @NonNull Set<AdBlockReason> reasons, @NonNull Set<AdBlockReason> informationalReasons) {
        // The WebView comes from a weak reference, so extractData receives null once the view has
        // been collected.
        adAdapter.getNetworkParams().getEventsBridge().reportIncident(adAdapter.getNetworkParams().getMediatorData().getAdRefObject(), adAdapter.adFormat, adAdapter.adObject.getAdNetworkSdk(), adAdapter.adObject.extractData(webViewWeakReference.get()), adAdapter.adObject.getAdUnitId(), adAdapter.getNetworkParams().getPublisherListener(), adAdapter.getNetworkParams().getMediationEvents(), reasons, informationalReasons);
    }

    @Override
    public void clear() {
        // The URL check runs in the background, so the ad type below is dispatched without waiting
        // for the verification result.
        ThreadManager.getInstance().executeInBackground(new CallableTask(this::checkAdAllowed));
        adAdapter.getListener().dispatch(AdEvent.ON_AD_TYPE_EXTRACTED, adAdapter.adObject.getAdType());
    }

    @Override
    public void release() {
        adAdapter.onReady();
    }

    // Reports the ad as verified when none of its URLs is blocked.
    private void checkAdAllowed() {
        // The URLs are those that the registry's URL pattern finds in the data extracted for the
        // loaded ad.
        if (!adAdapter.hasBlockedContent(UrlExtractor.extractUrls(adAdapter.adObject.extractData(adAdapter.getNetworkParams().getLoadedAd()), AdSdkRegistry.getInstance().getUrlPattern()))) {
            adAdapter.getNetworkParams().getEventsBridge().reportVerified(adAdapter.getNetworkParams().getMediatorData().getAdRefObject(), adAdapter.adFormat, adAdapter.adObject.getAdNetworkSdk(), adAdapter.adObject.getAdUnitId(), adAdapter.getNetworkParams().getMediationEvents(), adAdapter.getNetworkParams().getPublisherListener());
        }
    }
}
