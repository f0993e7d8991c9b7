/*
 * Hands a JSON object to RefConfigHolder together with the name "interstitial".
 */
package p.haeg.mediation

import org.json.JSONObject

class InterstitialAdData(obj: JSONObject) :
    RefConfigHolder(obj, "interstitial")
