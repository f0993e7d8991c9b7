/*
 * Reads timing values from the "ric" object nested under the ad format key of a config JSON. Each
 * getter returns 0 when the config, the format entry or the ric object is missing, and optInt also
 * gives 0 for an absent key.
 */
package p.haeg.mediation

import org.json.JSONObject

class AdMobConfigParser(configJson: JSONObject?, adFormat: String) : AdTimingConfig {

    var ricConfig: JSONObject? = null

    init {
        val adFormatConfig = configJson?.optJSONObject(adFormat)
        ricConfig = adFormatConfig?.optJSONObject("ric")
    }

    override fun getPreRiMd(): Int {
        return ricConfig?.optInt("pre_ri_md") ?: 0
    }

    override fun getLMd(): Int {
        return ricConfig?.optInt("l_md") ?: 0
    }

    override fun getRiMd(): Int {
        return ricConfig?.optInt("ri_md") ?: 0
    }

}
