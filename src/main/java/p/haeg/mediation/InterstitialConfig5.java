/*
 * Format config bound to the "interstitial" key of the supplied JSON.
 */
package p.haeg.mediation;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class InterstitialConfig5 extends FormatConfig {

    public InterstitialConfig5(@Nullable JSONObject jsonData) {
        super(jsonData, "interstitial");
    }
}
