/*
 * Interstitial configuration. It narrows the parsed JSON to its interstitial object and, besides
 * the base sections, reads tag into jsonConfig and obj into objConfig, using default objects when
 * either is missing.
 */
package p.haeg.mediation;

import androidx.annotation.Nullable;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;

import org.json.JSONObject;

public class InterstitialConfig6 extends AdNetworkConfig7 {

    public RefGenericConfigAdNetworksDetails objConfig;

    public InterstitialConfig6(@Nullable JSONObject json) {
        super(ReflectionId.ADMOB_INTERSTITIAL_CID, json, "interstitial");
        // Without an interstitial key, jsonData stays the base's empty object, so every section
        // falls back to its default or stays unset.
        if (json != null && json.has("interstitial")) {
            jsonData = json.optJSONObject("interstitial");
        }
        // Called only after jsonData is narrowed, since every parser reads from it.
        parseAll();
    }

    @Override
    public void parseAll() {
        super.parseAll();
        parseTagConfig();
        parseObjConfig();
    }

    public RefGenericConfigAdNetworksDetails getObjConfig() {
        return objConfig;
    }

    public final void parseObjConfig() {
        JSONObject optJSONObject = jsonData.optJSONObject("obj");
        if (optJSONObject == null) {
            objConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        objConfig = gson.fromJson(optJSONObject.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void parseTagConfig() {
        JSONObject optJSONObject = jsonData.optJSONObject("tag");
        if (optJSONObject == null) {
            jsonConfig = new RefJsonConfigAdNetworksDetails();
            return;
        }
        jsonConfig = gson.fromJson(optJSONObject.toString(), RefJsonConfigAdNetworksDetails.class);
    }
}
