/*
 * Prepares a Mintegral native campaign for verification. prepareAd builds a payload keyed by the
 * campaign unit ID and resolves a request through AdNetworkRouter. It then takes the JSON parser
 * and ad callback from the resolved adapter controller, or uses a default parser and a new
 * NativeAdHolder. buildAdRequest pairs the campaign unit ID with the current callback's data
 * holder, so it depends on the adCallback set earlier.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.foundation.entity.CampaignEx;

import org.json.JSONObject;

public class MintegralNativeVerifier extends AdControllerBase<CampaignEx> {

    public MintegralNativeVerifier(@NonNull MediationParams baseConfig) {
        super(baseConfig, null);
        this.jsonParser = new AdDataParser();
    }

    @Nullable
    @Override
    public String getAdUnitId() {
        // No ad unit ID is given here; the campaign's unit ID is used in the payload and the
        // request instead.
        return null;
    }

    @Override
    public AdConfig buildAdRequest(@NonNull CampaignEx wrapper, @Nullable JSONObject data) {
        return new AdConfig(wrapper.getCampaignUnitId(), adCallback.getDataHolder());
    }

    @Override
    public void prepareAd(@NonNull CampaignEx wrapper) {
        AdPayload2 adData = new AdPayload2(AdSdk.MINTEGRAL, wrapper, AdFormat.NATIVE, wrapper.getCampaignUnitId());
        AdSession verifiedAd = createAdController(wrapper, adData, "mintegral");
        adRequest = AdNetworkRouter.INSTANCE.resolveAdNetwork(verifiedAd);
        // When the request is missing, this returns and leaves the parser and callback as they
        // were, for example the parser set in the constructor.
        if (isRequestMissing(adRequest, "mintegral")) return;
        AdAdapterController adapter = adRequest.getAdHandle();
        if (adapter != null) {
            this.jsonParser = adapter.getJsonParser();
            this.adCallback = adapter.getAdCallback();
        } else {
            // No network-specific handling available, fall back to the defaults
            this.jsonParser = new AdDataParser();
            this.adCallback = new NativeAdHolder(wrapper, new AdPayload2(AdSdk.MINTEGRAL, wrapper, AdFormat.NATIVE, wrapper.getCampaignUnitId()));
        }
    }
}
