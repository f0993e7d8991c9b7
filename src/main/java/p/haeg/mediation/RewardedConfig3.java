/*
 * Binds MediationDetailsConfig to the "rewarded" section of the given JSON params, which may be
 * null.
 */
package p.haeg.mediation;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class RewardedConfig3 extends MediationDetailsConfig {

    public RewardedConfig3(@Nullable JSONObject params) {
        super(params, "rewarded");
    }
}
