package p.haeg.mediation;

import androidx.annotation.Nullable;

import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;

import org.json.JSONObject;

/**
 * GAM banner section of the SDK configuration ("banner"): the base sections (creative id search
 * "cid", WebView depth "wv", ...) and "tag", where the banner's JSON is found and which of its
 * values is the ad's tag.
 */
public class GamAdConfig extends AdNetworkConfig7 {

    public GamAdConfig(@Nullable JSONObject json) {
        super(ReflectionId.GAM_BANNER_JSON, null, null);
        if (json != null && json.has("banner")) {
            this.jsonData = json.optJSONObject("banner");
        }
        parseAll();
    }

    @Override
    public void parseAll() {
        super.parseAll();
        JSONObject tagRaw = jsonData.optJSONObject("tag");
        jsonConfig = tagRaw == null ? new RefJsonConfigAdNetworksDetails()
                : gson.fromJson(tagRaw.toString(), RefJsonConfigAdNetworksDetails.class);
    }
}
