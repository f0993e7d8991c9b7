/*
 * Rewarded configuration that passes the JSON object and the label "rewarded" to AdConfig3.
 */
package p.haeg.mediation

import org.json.JSONObject

class RewardedConfig5(obj: JSONObject) : AdConfig3(obj, "rewarded")
