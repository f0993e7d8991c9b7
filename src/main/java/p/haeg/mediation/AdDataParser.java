/*
 * Turns ad data into JSON only when the holder already carries a JSONObject, and returns null
 * otherwise; the fallback parse always returns null, so no fallback configuration comes from here.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDataParser implements JsonMapper {

    @Override
    public @Nullable JSONObject parseAdData(@NonNull Object adObject, AdDataHolder<?> adData) {
        if (adData.getData() instanceof JSONObject) {
            return (JSONObject) adData.getData();
        }
        return null;
    }


    @Nullable
    @Override
    public JSONObject parseFallback(@NonNull Object adObject) throws JSONException {
        return null;
    }

}
