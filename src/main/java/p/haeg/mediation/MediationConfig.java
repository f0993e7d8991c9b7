/*
 * Interstitial network config parsed from JSON. The constructor narrows jsonData to the
 * interstitial object when present and then calls parseAll. parseAll runs the parent parsing and
 * then parseRawConfig, which maps the raw object through Gson into
 * RefStringConfigAdNetworksDetails, or uses an empty instance when it is absent.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;

import org.json.JSONObject;

public class MediationConfig extends AdNetworkConfig7 {

    public RefStringConfigAdNetworksDetails rawConfig;

    public MediationConfig(@Nullable JSONObject json) {
        super(ReflectionId.IRONSOURCE_INTERSTITIAL_CID, json, "interstitial");
        if (json != null && json.has("interstitial")) {
            jsonData = json.optJSONObject("interstitial");
        }
        parseAll();
    }

    @Override
    public void parseAll() {
        super.parseAll();
        parseRawConfig();
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getRawConfig() {
        return rawConfig;
    }

    public final void parseRawConfig() {
        // jsonData must be non-null here; optJSONObject returns null when raw is missing or is not
        // an object.
        JSONObject rawJson = jsonData.optJSONObject("raw");
        if (rawJson == null) {
            rawConfig = new RefStringConfigAdNetworksDetails();
        } else {
            rawConfig = gson.fromJson(
                    rawJson.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

}
