/*
 * Base for network configs that pick out the sub-object keyed by the ad id from the supplied JSON
 * and deserialize its "raw" entry into string-based network details with Gson. The constructor
 * calls setup, which subclasses may override, only after rawConfig has been chosen.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.tools.r8.RecordTag;
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;

import org.json.JSONObject;

public abstract class BaseAdNetworkConfig extends AdPlayerConfigs {

    public final Gson gson = RecordTag.m();
    public JSONObject rawConfig;
    public RefStringConfigAdNetworksDetails details;

    public BaseAdNetworkConfig(@NonNull String adId, @Nullable JSONObject jsonData) {
        super(jsonData, adId);
        // Starts as an empty object so a null input or an absent key still gives parseRawDetails
        // an object to read.
        this.rawConfig = new JSONObject();
        if (jsonData != null && jsonData.has(adId)) {
            this.rawConfig = jsonData.optJSONObject(adId);
        }
        setup();
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getDetails() {
        return details;
    }

    public void setup() {
        parseRawDetails();
    }

    public final void parseRawDetails() {
        JSONObject rawDetails = rawConfig.optJSONObject("raw");
        // A missing "raw" object gives default empty details instead of null.
        if(rawDetails == null) {
            details = new RefStringConfigAdNetworksDetails();
        } else {
            details = gson.fromJson(rawDetails.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

}
