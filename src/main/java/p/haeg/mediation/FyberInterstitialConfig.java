package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.engine.adformat.AdFormat;

import org.json.JSONObject;

/**
 * Fyber (DT Exchange) interstitial config: {@link AdNetworkConfig}'s sections under the
 * "interstitial" key, which {@link FyberAdData} reads for the ad's spot and response.
 */
public class FyberInterstitialConfig extends AdNetworkConfig {

    public FyberInterstitialConfig(@Nullable JSONObject json) {
        super(json, AdFormat.INTERSTITIAL.getValue());
    }

    /** How deep the WebView search from the ad's spot or activity ("wv"). */
    @NonNull
    public RefGenericConfigAdNetworksDetails getMetadata() {
        return getWebViewConfig();
    }
}
