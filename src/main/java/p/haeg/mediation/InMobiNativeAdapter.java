/*
 * Controller for InMobi native ads. prepareAd wraps the native object in an InMobiNativeAd whose
 * payload has the INMOBI SDK, NATIVE format and an empty placement. buildAdRequest then builds the
 * AdConfig from that wrapper's ad unit id and network SDK.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.inmobi.ads.InMobiNative;

import org.json.JSONObject;

public class InMobiNativeAdapter extends AdControllerBase<InMobiNative> {

    public InMobiNativeAdapter(@NonNull MediationParams mediationParams) {
        super(mediationParams, null);
        this.jsonParser = new AdDataParser();
    }

    @Override
    public void prepareAd(@NonNull InMobiNative adObj) {
        // A new parser is made for each prepared ad, as well as in the constructor.
        this.jsonParser = new AdDataParser();
        AdPayload2 adData = new AdPayload2(AdSdk.INMOBI, adObj, AdFormat.NATIVE, "");
        this.adCallback = new InMobiNativeAd(adObj, adData);
    }

    @Nullable
    @Override
    public String getAdUnitId() {
        return null;
    }

    @Override
    public AdConfig buildAdRequest(@NonNull InMobiNative adObj, @Nullable JSONObject jsonData) {
        // In this class adCallback is set only by prepareAd, so prepareAd must run first or this
        // call throws NullPointerException.
        return new AdConfig(adCallback.getAdUnitId(), adCallback.getAdNetworkSdk());
    }

}
