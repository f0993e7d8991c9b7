/*
 * Holds the parsed banner configuration for an ad network. The constructor takes the "banner"
 * object from the given JSON and parses five of its sections into typed details objects with Gson.
 * The wv, tag, html and max_adview sections each fall back to a new empty details object when
 * absent, so both branches leave their fields set. The prebid section is assigned only when
 * present. getPlayerConfig returns null, so this provider supplies no player settings.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.tools.r8.RecordTag;
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;
import com.google.gson.Gson;

import org.json.JSONObject;

public class AdNetworkConfig9 implements PlayerConfigProvider {

    public RefGenericConfigAdNetworksDetails maxAdViewConfig;
    public RefJsonConfigAdNetworksDetails tagConfig;
    public RefGenericConfigAdNetworksDetails wvConfig;
    public RefStringConfigAdNetworksDetails htmlConfig;

    /**
     * Assigned only by parsePrebidConfig, and only when the banner JSON has a "prebid" object;
     * otherwise it keeps its default.
     */
    public AdNetworkConfig3 prebidConfig;

    /**
     * Comes from RecordTag.m() and is shared by every parse method, so it must be assigned before
     * parseAllConfigs runs.
     */
    public final Gson gson;
    public JSONObject bannerJson;
    //banner config params
    public AdNetworkConfig9(@Nullable JSONObject json) {

        gson = RecordTag.m();

        // Starts as an empty object so the parse methods can call optJSONObject on it even when
        // json is null or has no banner section; in that case each section takes its fallback.
        bannerJson = new JSONObject();

        // optJSONObject returns null both for a missing key and for a value that is not an object,
        // so a "banner" holding a string or array is ignored and the empty object stays.
        if(json != null && json.optJSONObject("banner") != null) {
            bannerJson = json.optJSONObject("banner");
        }
        // Runs last in the constructor because every parse method reads gson and bannerJson.
        parseAllConfigs();
    }

    @Override
    public RefPlayerConfigBase getPlayerConfig(AdDataType dataType, PlayerConfigOwner owner) {
        return null;
    }

    @NonNull
    @Override
    public AdNetworkConfig3 getConfigProvider() {
        return prebidConfig;
    }

    public final void parseAllConfigs() {

        parseWvConfig();
        parseTagConfig();
        parseHtmlConfig();

        parseMaxAdViewConfig();
        parsePrebidConfig();
    }

    public final void parsePrebidConfig() {
        JSONObject prebidConfigObject = bannerJson.optJSONObject("prebid");
        if (prebidConfigObject != null) {
            // The section is turned back into a string and re-read by Gson, which maps its keys
            // onto AdNetworkConfig3's fields.
            prebidConfig = gson.fromJson(prebidConfigObject.toString(), AdNetworkConfig3.class);
        }
    }

    public final void parseHtmlConfig() {
        JSONObject htmlConfigObject = bannerJson.optJSONObject("html");
        if (htmlConfigObject == null) {
            this.htmlConfig = new RefStringConfigAdNetworksDetails();
        } else {
            this.htmlConfig = gson.fromJson(htmlConfigObject.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public final void parseTagConfig() {
        JSONObject tagConfigObject = bannerJson.optJSONObject("tag");
        if (tagConfigObject == null) {
            this.tagConfig = new RefJsonConfigAdNetworksDetails();
        } else {
            this.tagConfig = gson.fromJson(tagConfigObject.toString(), RefJsonConfigAdNetworksDetails.class);
        }

    }

    public final void parseWvConfig() {
        JSONObject wvConfigObject = bannerJson.optJSONObject("wv");
        if (wvConfigObject == null) {
            this.wvConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            this.wvConfig = gson.fromJson(wvConfigObject.toString(), RefGenericConfigAdNetworksDetails.class);
        }

    }

    public final void parseMaxAdViewConfig() {
        // The key is "max_adview", with an underscore, unlike the single-word keys of the other
        // sections.
        JSONObject maxAdViewConfigObject = bannerJson.optJSONObject("max_adview");
        if (maxAdViewConfigObject == null) {
            this.maxAdViewConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            this.maxAdViewConfig = gson.fromJson(maxAdViewConfigObject.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getHtmlConfig() {
        return htmlConfig;
    }

    @NonNull
    public RefJsonConfigAdNetworksDetails getTagConfig() {
        return tagConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getWvConfig() {
        return wvConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getMaxAdViewConfig() {
        return maxAdViewConfig;
    }
}
