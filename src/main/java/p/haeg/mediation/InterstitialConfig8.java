/*
 * Parses a network's interstitial-style config under a format key, adding three sections to the
 * base config: "max_adview", "wv" and "f_close". setup runs the base setup and then each section
 * parser. Each parser deserializes its section with Gson or, when the section is missing, stores
 * an empty default object. The fields stay null until setup has run.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;

import org.json.JSONObject;

/**
 * Interstitial configuration for a specific Ad network.
 * This class extends BaseAdNetworkConfig and contains
 * interstitial's details like "f_close".
 *
 */
public class InterstitialConfig8 extends BaseAdNetworkConfig {

    /**
     * Null until setup runs parseCloseConfig.
     */
    public RefStringConfigAdNetworksDetails closeConfig;
    public RefGenericConfigAdNetworksDetails maxAdViewConfig;
    public RefGenericConfigAdNetworksDetails webViewConfig;

    public InterstitialConfig8(@Nullable JSONObject rawConfig) {
        // Uses "interstitial" as the format key.
        this("interstitial", rawConfig);
    }

    /** The same sections under another format's key (Mintegral rewarded: "rewarded"). */
    public InterstitialConfig8(@NonNull String formatKey, @Nullable JSONObject rawConfig) {
        super(formatKey, rawConfig);
    }

    @Override
    public void setup() {
        super.setup();
        // The three parsers are independent; each one replaces its field on every setup call.
        parseMaxAdViewConfig();
        parseWebViewConfig();
        parseCloseConfig();
    }

    public RefStringConfigAdNetworksDetails getCloseConfig() {
        return closeConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getMaxAdViewConfig() {
        return maxAdViewConfig;
    }

    public RefGenericConfigAdNetworksDetails getWebViewConfig() {
        return webViewConfig;
    }

    public final void parseCloseConfig() {
        // optJSONObject also yields null when the value is not an object; "f_close": "x" gives the
        // empty default.
        JSONObject closeConfigJson = rawConfig.optJSONObject("f_close");
        if (closeConfigJson == null) {
            closeConfig = new RefStringConfigAdNetworksDetails();
        } else {
            // Goes through the JSON text so Gson can map the fields onto the details class.
            closeConfig = gson.fromJson(closeConfigJson.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public final void parseMaxAdViewConfig() {
        JSONObject adConfigJson = rawConfig.optJSONObject("max_adview");
        if (adConfigJson == null) {
            maxAdViewConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            maxAdViewConfig = gson.fromJson(adConfigJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public final void parseWebViewConfig() {
        JSONObject webViewConfigJson = rawConfig.optJSONObject("wv");
        if (webViewConfigJson == null) {
            webViewConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            webViewConfig = gson.fromJson(webViewConfigJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }
}
