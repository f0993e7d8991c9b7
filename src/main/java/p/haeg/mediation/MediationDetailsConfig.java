/*
 * Reads one keyed section of a config JSON into a RefConfigMediationDetails using Gson. The
 * constructor selects the section under key when it exists and otherwise keeps an empty object;
 * parseDetails then maps that section. getMd returns the md value from the parsed details.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.tools.r8.RecordTag;
import com.appharbr.sdk.configuration.model.mediations.RefConfigMediationDetails;
import com.google.gson.Gson;

import org.json.JSONObject;

public class MediationDetailsConfig {

    public final Gson gson = RecordTag.m();

    public RefConfigMediationDetails mediationDetails;

    public JSONObject configJson = new JSONObject();

    public MediationDetailsConfig(@Nullable JSONObject json, @NonNull String key) {
        if (json != null && json.has(key)) {
            // optJSONObject gives null when the key holds something other than an object;
            // parseDetails turns that case into defaults.
            configJson = json.optJSONObject(key);
        }
        parseDetails();
    }

    /**
     * Relies on parseDetails having run, which the constructor always does.
     */
    public @NonNull Integer getMd() {
        return mediationDetails.getMd();
    }

    public void parseDetails() {
        if (configJson == null) {
            mediationDetails = new RefConfigMediationDetails();
        } else {
            mediationDetails = gson.fromJson(configJson.toString(), RefConfigMediationDetails.class);
        }
    }

}
