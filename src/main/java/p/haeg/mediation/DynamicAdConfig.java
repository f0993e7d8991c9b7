/*
 * Parses a set of optional settings sections (dpc, wv, wv_p, data and ac) from one keyed JSON
 * object into Gson models, on top of what the base class parses. The constructor selects
 * configJson by the key and then runs parseConfigs. parseConfigs calls the base parsing first and
 * then each section parser. A missing section becomes an empty default object, so the getters
 * return non-null after construction.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

public abstract class DynamicAdConfig extends AdNetworkConfigBase {

    public RefDynamicPollerConfigAdNetworksDetails dynamicPollerConfig;
    public RefGenericConfigAdNetworksDetails webViewConfig;
    public RefGenericConfigAdNetworksDetails dataConfig;
    public RefGenericConfigAdNetworksDetails adConfig;
    public RefGenericConfigAdNetworksDetails wvPlayerConfig;

    public DynamicAdConfig(@Nullable JSONObject json, String key) {
        super(json, key);

        // configJson is replaced only when the key exists; otherwise it keeps whatever the base
        // constructor left.
        if (json != null && json.has(key)) {
            configJson = json.optJSONObject(key);
        }

        // parseConfigs is overridable and runs inside the constructor, so a subclass override runs
        // before that subclass's own field initializers.
        parseConfigs();
    }

    @Override
    public void parseConfigs() {
        // Base parsing runs first. The section parsers below are independent of one another.
        super.parseConfigs();
        parseDynamicPollerConfig();
        parseWebViewConfig();
        parseWvPlayerConfig();
        parseDataConfig();
        parseAdConfig();
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getAdConfig() {
        return adConfig;
    }

    @NonNull
    public RefDynamicPollerConfigAdNetworksDetails getDynamicPollerConfig() {
        return dynamicPollerConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getWebViewConfig() {
        return webViewConfig;
    }

    public final void parseAdConfig() {
        // Reads configJson, so it must be set before this runs. A non-object value under "ac" is
        // treated the same as a missing one.
        JSONObject optJSONObject = configJson.optJSONObject("ac");
        if (optJSONObject == null) {
            adConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        adConfig = gson.fromJson(optJSONObject.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void parseDataConfig() {
        JSONObject optJSONObject = configJson.optJSONObject("data");
        if (optJSONObject == null) {
            dataConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        dataConfig = gson.fromJson(optJSONObject.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void parseDynamicPollerConfig() {
        JSONObject optJSONObject = configJson.optJSONObject("dpc");
        if (optJSONObject == null) {
            dynamicPollerConfig = new RefDynamicPollerConfigAdNetworksDetails();
            return;
        }
        dynamicPollerConfig = gson.fromJson(optJSONObject.toString(), RefDynamicPollerConfigAdNetworksDetails.class);
    }

    public final void parseWebViewConfig() {
        JSONObject optJSONObject = configJson.optJSONObject("wv");
        if (optJSONObject == null) {
            webViewConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        webViewConfig = gson.fromJson(optJSONObject.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void parseWvPlayerConfig() {
        JSONObject optJSONObject = configJson.optJSONObject("wv_p");
        if (optJSONObject == null) {
            wvPlayerConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        wvPlayerConfig = gson.fromJson(optJSONObject.toString(), RefGenericConfigAdNetworksDetails.class);
    }
}
