/*
 * Rewarded settings that add two generic detail objects to BaseAdNetworkConfig, which is built for
 * the "rewarded" section. setup runs the parent's setup and then parses the "max_adview" and "wv"
 * objects of the inherited rawConfig with the inherited gson. An absent key gives an empty details
 * instance.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

public class RewardedGenericConfig extends BaseAdNetworkConfig {

    public RefGenericConfigAdNetworksDetails maxAdViewConfig;
    public RefGenericConfigAdNetworksDetails webViewConfig;

    public RewardedGenericConfig(@Nullable JSONObject json) {
        super("rewarded", json);
    }

    @Override
    public void setup() {
        // The parent's setup runs before the parsers, which read the inherited rawConfig and gson.
        super.setup();
        parseMaxAdViewConfig();
        parseWebViewConfig();
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getMaxAdViewConfig() {
        return maxAdViewConfig;
    }

    public RefGenericConfigAdNetworksDetails getWebViewConfig() {
        return webViewConfig;
    }

    public final void parseMaxAdViewConfig() {
        JSONObject maxAdViewJson = rawConfig.optJSONObject("max_adview");
        if (maxAdViewJson == null) {
            // Without "max_adview" an empty config is stored, so the getter's non-null promise
            // holds after setup.
            maxAdViewConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            maxAdViewConfig = gson.fromJson(
                    maxAdViewJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public final void parseWebViewConfig() {
        JSONObject webViewJson = rawConfig.optJSONObject("wv");
        if (webViewJson == null) {
            // Without "wv" an empty config is stored as well, so this getter also returns non-null
            // after setup.
            webViewConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            webViewConfig = gson.fromJson(
                    webViewJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }
}
