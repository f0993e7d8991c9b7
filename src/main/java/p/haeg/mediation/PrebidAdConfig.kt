/*
 * A rewarded-format RefConfigHolder that adds nothing beyond its format string.
 */
package p.haeg.mediation

import org.json.JSONObject

internal class PrebidAdConfig(obj: JSONObject) : RefConfigHolder(obj, "rewarded")
