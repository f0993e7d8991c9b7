package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.engine.adformat.AdFormat;

import org.json.JSONObject;

/**
 * Fyber (DT Exchange) rewarded config: {@link AdNetworkConfig}'s sections under the "rewarded" key, which
 * {@link FyberAdData} reads for the ad's spot and response.
 */
public class FyberRewardedConfig extends AdNetworkConfig {

    public FyberRewardedConfig(@Nullable JSONObject json) {
        super(json, AdFormat.REWARDED.getValue());
    }

    /** How deep the WebView search from the ad's spot ("wv"). */
    @NonNull
    public RefGenericConfigAdNetworksDetails getMdConfig() {
        return getWebViewConfig();
    }
}
