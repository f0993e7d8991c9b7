/*
 * Mediation details config bound to the "native" key, built from an optional JSON object.
 */
package p.haeg.mediation;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class NativeAdWrapper extends MediationDetailsConfig {
    public NativeAdWrapper(@Nullable JSONObject jsonObject) {
        super(jsonObject, "native");
    }
}
