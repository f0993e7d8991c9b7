/*
 * Reads the "banner" section of a network configuration JSON into three Gson-parsed detail
 * objects, taken from its "data", "wv" and "fview" keys. Parsing happens once, in the constructor.
 * A missing key yields a default-constructed object instead of null, so the getters return
 * defaults when the configuration is absent.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;

import com.android.tools.r8.RecordTag;
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.google.gson.Gson;

import org.json.JSONObject;

public class BannerNetworkConfig {

    public final Gson gson = RecordTag.m();

    public RefJsonConfigAdNetworksDetails dataConfig;
    public RefGenericConfigAdNetworksDetails webViewConfig;
    public RefGenericConfigAdNetworksDetails fviewConfig;

    public JSONObject json = new JSONObject();


    /**
     * A null argument, or one with no "banner" object, leaves json as an empty object; every parse
     * then takes its default branch.
     */
    public BannerNetworkConfig(JSONObject json) {
        if (json != null) {
            if (json.optJSONObject("banner") != null) {
                this.json = json.optJSONObject("banner");
            }
        }
        parseAll();
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getFviewConfig() {
        return fviewConfig;
    }

    @NonNull
    public RefJsonConfigAdNetworksDetails getDataConfig() {
        return dataConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getWebViewConfig() {
        return webViewConfig;
    }


    /**
     * The parse methods re-read the json field each time they are called, so calling them again
     * after json is replaced rebuilds that section.
     */
    public final void parseData() {
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            dataConfig = new RefJsonConfigAdNetworksDetails();
        } else {
            dataConfig = gson.fromJson(data.toString(), RefJsonConfigAdNetworksDetails.class);
        }
    }

    public final void parseFview() {
        JSONObject fview = json.optJSONObject("fview");
        if (fview == null) {
            fviewConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            fviewConfig = gson.fromJson(fview.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    /**
     * The three sections are independent, so their order here does not change the result.
     */
    public final void parseAll() {
        parseData();
        parseWebView();
        parseFview();
    }

    public final void parseWebView() {
        JSONObject wv = json.optJSONObject("wv");
        if (wv == null) {
            webViewConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            webViewConfig = gson.fromJson(wv.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }
}
