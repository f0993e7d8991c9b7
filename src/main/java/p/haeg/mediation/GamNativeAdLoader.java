/*
 * Prepares a Google Ad Manager native ad for the base controller: it logs the ad's response info
 * and details, asks AdNetworkRouter for a network-specific controller, and takes that controller's
 * JSON parser and ad callback, or GAM defaults when the router gives no handler.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.nativead.NativeAd;

import org.json.JSONObject;

import kotlinx.coroutines.Dispatchers;

public class GamNativeAdLoader extends AdControllerBase<NativeAd> {

    public final AdSdk adSdk;
    public final NativeAdReflectionIds eventListener;
    public GamNativeAdLoader(@NonNull MediationParams mediationParams, @NonNull NativeAdReflectionIds eventListener) {
        super(mediationParams, new GamNativeEnricher(Dispatchers.getDefault()));
        this.adSdk = mediationParams.getMediation();
        this.eventListener = eventListener;
        // adIdentifier comes from the mediation unit id, while getAdUnitId always returns null.
        this.adIdentifier = mediationParams.getMediationUnitId();
    }

    @Nullable
    @Override
    public String getAdUnitId() {
        return null;
    }

    @Override
    public AdConfig buildAdRequest(@NonNull NativeAd adResponse, @Nullable JSONObject appData) {
        // Uses the data holder of whichever adCallback is current, which prepareAd replaces.
        return new AdConfig((String) null, adCallback.getDataHolder());
    }

    @Override
    public void prepareAd(@NonNull NativeAd nativeAdObject) {
        // Starts as the GAM name and becomes the adapter class name whenever response info is
        // present.
        String mediation = AdSdk.GAM.getName();
        if (nativeAdObject != null && nativeAdObject.getResponseInfo() != null) {
            mediation = nativeAdObject.getResponseInfo().getMediationAdapterClassName();
        }

        AdPayload2 adExtraData = new AdPayload2(adSdk,
                nativeAdObject,
                AdFormat.NATIVE,
                adIdentifier);
        AdInfoLogger.logResponseInfo(nativeAdObject.getResponseInfo(), adExtraData);
        AdInfoLogger.logAdDetails(nativeAdObject, adExtraData, mediation);

        adRequest = AdNetworkRouter.INSTANCE.resolveAdNetwork(createAdController(nativeAdObject, adExtraData, mediation));
        // Stops when isRequestMissing says so, leaving jsonParser and adCallback as they were.
        if (isRequestMissing(adRequest, mediation)) return;

        AdAdapterController adHandle = adRequest.getAdHandle();
        if (null != adHandle) {
            this.jsonParser = adHandle.getJsonParser();
            this.adCallback = adHandle.getAdCallback();
        } else {
            // No handler from the router: fall back to plain GAM handling
            this.jsonParser = new NativeAdJsonExtractor();
            // This fallback payload, unlike adExtraData, is built without adIdentifier.
            this.adCallback = new GamAdData(AdSdk.GAM, new AdPayload2(AdSdk.GAM, nativeAdObject, AdFormat.NATIVE), eventListener);
        }

    }

}
