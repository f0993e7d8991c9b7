/*
 * Holds per-network configuration sections read from one JSON object. The constructor picks the
 * sub-object stored under the given id, and parseAllConfigs turns each named section into a config
 * details object through Gson. Each parse method falls back to a freshly constructed, empty
 * details object when its section is absent or is not a JSON object, so after parsing the getters
 * return either parsed or empty values. The sections are independent, and no parse step reads the
 * result of another.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.tools.r8.RecordTag;
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;

import org.json.JSONObject;

public abstract class AdNetworkConfig extends AdPlayerConfigs {

    /**
     * The field initializer runs after the superclass constructor and before the constructor body,
     * so Gson is ready when parseAllConfigs is called there.
     */
    public final Gson gson = RecordTag.m();
    public RefStringConfigAdNetworksDetails tagVastConfig;
    public RefStringConfigAdNetworksDetails tagVastEsConfig;
    public RefStringConfigAdNetworksDetails tagHtmlViewConfig;
    public RefGenericConfigAdNetworksDetails webViewConfig;
    public RefStringConfigAdNetworksDetails unitTypeConfig;
    public RefStringConfigAdNetworksDetails adTypeConfig;
    public RefStringConfigAdNetworksDetails unitIdConfig;
    public RefStringConfigAdNetworksDetails fullScreenConfig;
    public RefStringConfigAdNetworksDetails cidConfig;
    public RefStringConfigAdNetworksDetails resIdConfig;
    public RefGenericConfigAdNetworksDetails mapHConfig;
    /**
     * Defaults to an empty object. When no section exists for the id, every optJSONObject lookup
     * in the parse methods returns null, and each field gets its empty fallback.
     */
    public JSONObject configJson = new JSONObject();

    public AdNetworkConfig(@Nullable JSONObject json,String id) {
        super(json, id);
        // Only a key that holds a JSON object replaces the empty default. Any other value leaves
        // the empty default in place.
        if (json != null && json.optJSONObject(id) != null) {
            configJson = json.optJSONObject(id);
        }
        // Called from the constructor, so a subclass that overrides parseAllConfigs runs its
        // override before its own field initializers and cannot rely on those fields here.
        parseAllConfigs();
    }

    public void parseAllConfigs() {
        parseWebViewConfig();
        parseUnitTypeConfig();
        parseAdTypeConfig();
        parseUnitIdConfig();
        parseFullScreenConfig();
        parseTagHtmlViewConfig();
        parseTagVastConfig();
        parseTagVastEsConfig();
        parseCidConfig();
        parseResIdConfig();
        parseMapHConfig();
    }

    public final void parseWebViewConfig() {
        // optJSONObject yields null both for a missing key and for a value that is not an object,
        // such as "wv": 5, so either case takes the empty default.
        JSONObject json = configJson.optJSONObject("wv");
        if (json == null) {
            webViewConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        // Gson does not read org.json objects directly, so the section is written back to JSON
        // text and parsed from that. Keys with no matching field are ignored by Gson's default
        // mapping.
        webViewConfig = gson.fromJson(json.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void parseUnitTypeConfig() {
        JSONObject json = configJson.optJSONObject("unitType");
        if (json == null) {
            unitTypeConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        // A section that is present but has mismatched field types makes Gson throw, and nothing
        // here catches it, so the exception leaves the constructor.
        unitTypeConfig = gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseAdTypeConfig() {
        JSONObject json = configJson.optJSONObject("adType");
        if (json == null) {
            adTypeConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        adTypeConfig = gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseUnitIdConfig() {
        JSONObject json = configJson.optJSONObject("unitId");
        if (json == null) {
            unitIdConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        unitIdConfig = gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseFullScreenConfig() {
        JSONObject json = configJson.optJSONObject("fs");
        if (json == null) {
            fullScreenConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        fullScreenConfig = gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseTagHtmlViewConfig() {
        JSONObject json = configJson.optJSONObject("tagHtmlView");
        if (json == null) {
            tagHtmlViewConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        tagHtmlViewConfig = gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseTagVastConfig() {
        JSONObject json = configJson.optJSONObject("tagVast");
        if (json == null) {
            tagVastConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        tagVastConfig = gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseTagVastEsConfig() {
        JSONObject json = configJson.optJSONObject("tagVastEs");
        if (json == null) {
            tagVastEsConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        tagVastEsConfig = gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseCidConfig() {
        JSONObject json = configJson.optJSONObject("cid");
        if (json == null) {
            cidConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        cidConfig = gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseResIdConfig() {
        JSONObject json = configJson.optJSONObject("resId");
        if (json == null) {
            resIdConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        resIdConfig = gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseMapHConfig() {
        JSONObject json = configJson.optJSONObject("mapH");
        if (json == null) {
            mapHConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        // Same pattern as the other sections, but mapped into the generic details type, as the wv
        // section is.
        mapHConfig = gson.fromJson(json.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getTagVastConfig() {
        // Getters return the field as last set by its parse method; they do not re-read
        // configJson.
        return tagVastConfig;
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getTagHtmlViewConfig() {
        return tagHtmlViewConfig;
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getTagVastEsConfig() {
        return tagVastEsConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getWebViewConfig() {
        return webViewConfig;
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getUnitTypeConfig() {
        return unitTypeConfig;
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getAdTypeConfig() {
        return adTypeConfig;
    }

    @Nullable
    public RefStringConfigAdNetworksDetails getFullScreenConfig() {
        // Holds the parsed fs section, or the empty default stored when that section is absent.
        return fullScreenConfig;
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getUnitIdConfig() {
        return unitIdConfig;
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getCidConfig() {
        return cidConfig;
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getResIdConfig() {
        return resIdConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getMapHConfig() {
        return mapHConfig;
    }
}
