package p.haeg.mediation;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Rewarded config that reads the "rewarded" section.
 */
public class RewardedConfig2 extends ChartboostAdDetails {

    public RewardedConfig2(@Nullable JSONObject jsonData) {
        super(jsonData, "rewarded");
    }
}
