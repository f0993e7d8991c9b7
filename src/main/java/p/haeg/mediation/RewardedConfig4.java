/*
 * Rewarded-ad settings read from the "rewarded" object of a JSON config. After the parent is
 * built, the constructor swaps in that sub-object when present. parseConfigs then fills the data
 * and adview detail objects with Gson. Each parser substitutes an empty instance when its key is
 * absent.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;

import com.android.tools.r8.RecordTag;
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.google.gson.Gson;

import org.json.JSONObject;

public class RewardedConfig4 extends AdPlayerConfigs {

    /**
     * Field initializers run after the parent constructor returns, so gson and rewardedJson are
     * ready when this class's constructor body starts parsing.
     */
    public final Gson gson = RecordTag.m();

    public RefJsonConfigAdNetworksDetails jsonConfig;
    public RefGenericConfigAdNetworksDetails adViewConfig;
    /**
     * The empty default lets parsing go ahead when the input is null or has no "rewarded" key.
     * Both configs then come out empty.
     */
    public JSONObject rewardedJson = new JSONObject();

    public RewardedConfig4(JSONObject json) {
        super(json, "rewarded");
        if (json != null && json.has("rewarded")) {
            rewardedJson = json.optJSONObject("rewarded");
        }
        parseConfigs();
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getAdViewConfig() {
        return adViewConfig;
    }

    @NonNull
    public RefJsonConfigAdNetworksDetails getDataConfig() {
        return jsonConfig;
    }

    public final void parseAdViewConfig() {
        JSONObject adViewConfigJson = rewardedJson.optJSONObject("adview");
        if (adViewConfigJson == null) {
            // The "adview" key is optional, and its absence gives an empty generic config.
            adViewConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            adViewConfig = gson.fromJson(
                    adViewConfigJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }
    public final void parseDataConfig() {
        JSONObject jsonConfigJson = rewardedJson.optJSONObject("data");
        if (jsonConfigJson == null) {
            // The "data" key is optional, and its absence gives an empty JSON-details config.
            jsonConfig = new RefJsonConfigAdNetworksDetails();
        } else {
            jsonConfig = gson.fromJson(
                    jsonConfigJson.toString(), RefJsonConfigAdNetworksDetails.class);
        }
    }

    public final void parseConfigs() {
        // The two parsers read separate keys, so their order does not affect the result.
        parseDataConfig();
        parseAdViewConfig();
    }

}
