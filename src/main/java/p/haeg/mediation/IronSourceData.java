package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.tools.r8.RecordTag;
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;

import org.json.JSONObject;

/**
 * ironSource's banner section of the SDK configuration: "obj" says where the banner's auction
 * request is found in the ad object (its key a format pattern filled with the placement name,
 * see {@link IronSourceBannerData}); an empty details object when the section names none.
 */
public class IronSourceData {

    public final RefStringConfigAdNetworksDetails bannerObjectConfig;

    public IronSourceData(@Nullable JSONObject json) {
        JSONObject banner = json == null ? null : json.optJSONObject("banner");
        JSONObject obj = banner == null ? null : banner.optJSONObject("obj");
        RefStringConfigAdNetworksDetails parsed = obj == null ? null
                : RecordTag.m().fromJson(obj.toString(), RefStringConfigAdNetworksDetails.class);
        bannerObjectConfig = parsed == null ? new RefStringConfigAdNetworksDetails() : parsed;
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getBannerObjectConfig() {
        return bannerObjectConfig;
    }
}
