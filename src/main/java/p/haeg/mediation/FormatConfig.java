package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.tools.r8.RecordTag;
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * One ad format's section (named by the subclass) of an ad network's SDK configuration: where the
 * ad's URLs ("urls"), creative id ("cid") and tag ("tag") are found in the ad object, and how deep
 * to look for URLs in the ad's activity ("act"). A missing section gives an empty details object,
 * so the getters never return null.
 */
public class FormatConfig {

    public final Gson gson = RecordTag.m();
    public final RefGenericConfigAdNetworksDetails urlConfig;
    public final RefStringConfigAdNetworksDetails cidConfig;
    public final RefStringConfigAdNetworksDetails tagConfig;
    public final RefGenericConfigAdNetworksDetails activityDetails;

    public FormatConfig(@Nullable JSONObject jsonData, @NonNull String formatKey) {
        JSONObject section = jsonData == null ? null : jsonData.optJSONObject(formatKey);
        urlConfig = parse(section, "urls", RefGenericConfigAdNetworksDetails.class, new RefGenericConfigAdNetworksDetails());
        cidConfig = parse(section, "cid", RefStringConfigAdNetworksDetails.class, new RefStringConfigAdNetworksDetails());
        tagConfig = parse(section, "tag", RefStringConfigAdNetworksDetails.class, new RefStringConfigAdNetworksDetails());
        activityDetails = parse(section, "act", RefGenericConfigAdNetworksDetails.class, new RefGenericConfigAdNetworksDetails());
    }

    private <T> T parse(@Nullable JSONObject section, String key, Class<T> type, T fallback) {
        JSONObject json = section == null ? null : section.optJSONObject(key);
        T parsed = json == null ? null : gson.fromJson(json.toString(), type);
        return parsed == null ? fallback : parsed;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getUrlConfig() {
        return urlConfig;
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getCidConfig() {
        return cidConfig;
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getTagConfig() {
        return tagConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getActivityDetails() {
        return activityDetails;
    }
}
