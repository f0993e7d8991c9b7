package p.haeg.mediation;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a network's native ad into the JSON the SDK checks and reports: from the ad object itself,
 * or from what the ad's data reader already read out of it.
 */
public interface JsonMapper {
    /** The ad's assets (title, body, icon, images, ...) read off the ad object; null for another kind of ad. */
    @Nullable
    JSONObject parseFallback(Object adObject) throws JSONException;

    /** The JSON the ad's data reader holds, when it holds JSON. */
    @Nullable
    JSONObject parseAdData(Object adObject, AdDataHolder<?> adData);
}
