package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

/**
 * Mintegral rewarded config: the interstitial config's sections ("f_close", "max_adview", the
 * WebView) under the "rewarded" key.
 */
public class MintegralRewardedConfig extends InterstitialConfig8 {

    public MintegralRewardedConfig(@Nullable JSONObject rawConfig) {
        super("rewarded", rawConfig);
    }

    /** How deep a MAX-mediated ad is searched for Mintegral's rewarded handler ("max_adview"). */
    @NonNull
    public RefGenericConfigAdNetworksDetails getRewardedDetails() {
        return getMaxAdViewConfig();
    }
}
