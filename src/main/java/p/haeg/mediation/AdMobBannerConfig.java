package p.haeg.mediation;

import androidx.annotation.Nullable;

import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;

import org.json.JSONObject;

/**
 * Banner config that reads the "banner" object from the JSON, plus an optional "tag" details
 * block.
 */
public class AdMobBannerConfig extends AdNetworkConfig7 {

    public AdMobBannerConfig(@Nullable JSONObject jsonData) {
        super(ReflectionId.ADMOB_BANNER_CID, null, null);
        // If there is no "banner" object, jsonData stays as the base class left it, and
        // loadTagDetails reads "tag" from that object.
        if (jsonData != null && jsonData.optJSONObject("banner") != null) {
            this.jsonData = jsonData.optJSONObject("banner");
        }
        parseAll();
    }


    @Override
    public void parseAll() {
        super.parseAll();
        loadTagDetails();
    }


    public final void loadTagDetails() {
        JSONObject tagRaw = jsonData.optJSONObject("tag");
        // A missing "tag" gives empty default details rather than null.
        if(tagRaw == null) {
            jsonConfig = new RefJsonConfigAdNetworksDetails();
        } else {
            jsonConfig = gson.fromJson(tagRaw.toString(), RefJsonConfigAdNetworksDetails.class);
        }
    }

}
