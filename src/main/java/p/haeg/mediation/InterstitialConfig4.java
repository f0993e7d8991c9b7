/*
 * Interstitial mediation details configuration keyed by the "interstitial" section.
 */
package p.haeg.mediation;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class InterstitialConfig4 extends MediationDetailsConfig {

	public InterstitialConfig4(@Nullable JSONObject rawConfig) {
		super(rawConfig, "interstitial");
	}
}
