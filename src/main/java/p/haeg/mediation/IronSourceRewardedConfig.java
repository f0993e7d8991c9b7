package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.tools.r8.RecordTag;
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;

import org.json.JSONObject;

/**
 * ironSource's rewarded section of the SDK configuration, read like its banner section
 * ({@link IronSourceData}): "obj" says where the ad's auction request is found (its key a format
 * pattern filled with the placement, see {@link RewardedAdHolder}), "wv" how deep the WebView of
 * the displayed activity lies; empty details where the section names none.
 */
public class IronSourceRewardedConfig {

    public final RefStringConfigAdNetworksDetails rewardedObjectConfig;
    public final RefGenericConfigAdNetworksDetails webViewDetails;

    public IronSourceRewardedConfig(@Nullable JSONObject json) {
        JSONObject rewarded = json == null ? null : json.optJSONObject("rewarded");
        JSONObject obj = rewarded == null ? null : rewarded.optJSONObject("obj");
        JSONObject wv = rewarded == null ? null : rewarded.optJSONObject("wv");
        RefStringConfigAdNetworksDetails parsedObj = obj == null ? null
                : RecordTag.m().fromJson(obj.toString(), RefStringConfigAdNetworksDetails.class);
        RefGenericConfigAdNetworksDetails parsedWv = wv == null ? null
                : RecordTag.m().fromJson(wv.toString(), RefGenericConfigAdNetworksDetails.class);
        rewardedObjectConfig = parsedObj == null ? new RefStringConfigAdNetworksDetails() : parsedObj;
        webViewDetails = parsedWv == null ? new RefGenericConfigAdNetworksDetails() : parsedWv;
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getRewardedObjectConfig() {
        return rewardedObjectConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getWebViewDetails() {
        return webViewDetails;
    }
}
