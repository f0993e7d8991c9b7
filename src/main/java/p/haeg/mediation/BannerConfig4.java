/*
 * Turns the "banner" section of a network configuration JSON into six detail objects, one for each
 * sub-key ("wv", "ba", "raw", "cid", "lat", "res"). Each sub-object is written back to a string
 * and handed to Gson. The constructor picks the section and then calls parseAll, which fills every
 * field. A missing sub-key yields a default-constructed detail object rather than null. Each parse
 * method reads only the shared json field, so the order inside parseAll does not change the
 * result.
 */
package p.haeg.mediation;

import androidx.annotation.Nullable;

import com.android.tools.r8.RecordTag;
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;

import org.json.JSONObject;

public class BannerConfig4 {

    /**
     * Single Gson instance, shared by every parse method below.
     */
    public final Gson gson = RecordTag.m();

    public RefGenericConfigAdNetworksDetails webViewConfig;
    public RefStringConfigAdNetworksDetails rawConfig;
    public RefStringConfigAdNetworksDetails cidConfig;
    public RefStringConfigAdNetworksDetails latConfig;
    public RefGenericConfigAdNetworksDetails adsGenericConfig;
    public RefGenericConfigAdNetworksDetails baConfig;

    /**
     * Starts as an empty object, so every optJSONObject lookup returns null and each field falls
     * back to a default instance when the constructor gets null or JSON without "banner".
     */
    public JSONObject json = new JSONObject();

    public BannerConfig4(@Nullable JSONObject json) {
        // Only a JSON object under "banner" replaces the empty default; a non-object value under
        // that key is ignored, because optJSONObject returns null for it.
        if (json != null && json.optJSONObject("banner") != null) {
            this.json = json.optJSONObject("banner");
        }
        parseAll();
    }

    /**
     * Final because the constructor calls it; calling it again after replacing json re-parses all
     * six fields from the new section.
     */
    public final void parseAll() {
        parseWebViewConfig();
        parseBaConfig();
        parseRawConfig();
        parseCidConfig();
        parseLatConfig();
        parseResConfig();
    }

    public void parseBaConfig() {
        JSONObject rootJson = json.optJSONObject("ba");

        if (rootJson == null) {
            baConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            // Round-trips through toString because Gson reads text here, not org.json objects.
            baConfig = gson.fromJson(rootJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public final void parseRawConfig() {
        JSONObject rootJson = json.optJSONObject("raw");

        if (rootJson == null) {
            rawConfig = new RefStringConfigAdNetworksDetails();
        } else {
            rawConfig = gson.fromJson(rootJson.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public final void parseCidConfig() {
        JSONObject rootJson = json.optJSONObject("cid");

        if (rootJson == null) {
            cidConfig = new RefStringConfigAdNetworksDetails();
        } else {
            cidConfig = gson.fromJson(rootJson.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public final void parseLatConfig() {
        JSONObject rootJson = json.optJSONObject("lat");

        if (rootJson == null) {
            latConfig = new RefStringConfigAdNetworksDetails();
        } else {
            latConfig = gson.fromJson(rootJson.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public final void parseResConfig() {
        JSONObject rootJson = json.optJSONObject("res");

        if (rootJson == null) {
            // The "res" key feeds adsGenericConfig, the only field whose name does not follow its
            // JSON key.
            adsGenericConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            adsGenericConfig = gson.fromJson(rootJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public final void parseWebViewConfig() {
        JSONObject rootJson = json.optJSONObject("wv");

        if (rootJson == null) {
            webViewConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            webViewConfig = gson.fromJson(rootJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public RefGenericConfigAdNetworksDetails getWebViewConfig() {
        return webViewConfig;
    }

}
