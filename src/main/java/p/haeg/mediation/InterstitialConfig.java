/*
 * Adds adapter details, read from the "adap" key, to the dynamic ad configuration of the
 * "interstitial" section.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;

import org.json.JSONObject;

public class InterstitialConfig extends DynamicAdConfig {

    public RefStringConfigAdNetworksDetails adapterDetails;

    public InterstitialConfig(@Nullable JSONObject configJson) {
        super(configJson, "interstitial");
    }

    @Override
    public void parseConfigs() {
        // Base parsing runs first, then the adapter details.
        super.parseConfigs();
        parseAdapterDetails();
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getAdapterDetails() {
        return adapterDetails;
    }

    public final void parseAdapterDetails() {
        JSONObject vastJson = configJson.optJSONObject("adap");
        // A missing or non-object "adap" value yields an empty details object, so the getter does
        // not return null after parsing.
        if (vastJson == null) {
            adapterDetails = new RefStringConfigAdNetworksDetails();
            return;
        }
        adapterDetails = gson.fromJson(vastJson.toString(), RefStringConfigAdNetworksDetails.class);
    }
}
