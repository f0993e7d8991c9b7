package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

/**
 * Unity rewarded config: the "rewarded" section's {@link FormatConfig} entries, and how deep the
 * ad's WebView is searched for in its activity ("wv").
 */
public class UnityRewardedConfig extends FormatConfig {

    @NonNull
    public final RefGenericConfigAdNetworksDetails details;

    public UnityRewardedConfig(@Nullable JSONObject jsonData) {
        super(jsonData, "rewarded");
        JSONObject section = jsonData == null ? null : jsonData.optJSONObject("rewarded");
        JSONObject wv = section == null ? null : section.optJSONObject("wv");
        RefGenericConfigAdNetworksDetails parsed = wv == null ? null : gson.fromJson(wv.toString(), RefGenericConfigAdNetworksDetails.class);
        details = parsed == null ? new RefGenericConfigAdNetworksDetails() : parsed;
    }

    /** The WebView search depth. */
    @NonNull
    public RefGenericConfigAdNetworksDetails getDetails() {
        return details;
    }

    /** How deep the activity is searched for the ad's URLs ("act"). */
    @NonNull
    public RefGenericConfigAdNetworksDetails getConfig() {
        return getActivityDetails();
    }
}
