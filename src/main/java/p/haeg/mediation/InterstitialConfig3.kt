/*
 * Configures AdNetworkConfig4 with the name "interstitial" and the given JSON, which may be null.
 */
package p.haeg.mediation

import org.json.JSONObject

internal class InterstitialConfig3(json: JSONObject?) :
    AdNetworkConfig4(json, "interstitial")
