/*
 * Binds AdNetworkConfig4 to the "interstitial" section of the configuration JSON.
 */
package p.haeg.mediation

import org.json.JSONObject

class InterstitialConfig(json: JSONObject?) :
    AdNetworkConfig4(json, "interstitial")
