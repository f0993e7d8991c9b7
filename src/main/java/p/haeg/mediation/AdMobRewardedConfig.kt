/*
 * Turns the "rewarded" section of an AdMob JSON config into typed settings objects. Construction
 * picks that section as jsonData, then runs parseAll. parseAll fills jsonConfig and three lateinit
 * fields, using Gson on each child object. The three timing getters are answered by a separate
 * AdMobConfigParser over the same AdMob object and key.
 */
package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import org.json.JSONObject

class AdMobRewardedConfig(adMobObj: JSONObject?) : AdNetworkConfig7(
    ReflectionId.ADMOB_REWARDED_CID, adMobObj, KEY
), AdTimingConfig {
    /**
     * The base parse runs first, then the four child parsers. The getters for the lateinit fields
     * throw UninitializedPropertyAccessException if they are called before this has finished.
     */
    override fun parseAll() {
        super.parseAll()
        parseTagConfig()
        parseGenericConfig()
        parseEpPollerConfig()
        parseAdPollerConfig()
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order. Because this is declared
     * above the init block, it already exists when parseAll runs.
     */
    private val rewardedConfig = AdMobConfigParser(adMobObj, KEY)
    override fun getPreRiMd(): Int = rewardedConfig.getPreRiMd()
    override fun getLMd(): Int = rewardedConfig.getLMd()
    override fun getRiMd(): Int = rewardedConfig.getRiMd()

    private lateinit var genericConfig: RefGenericConfigAdNetworksDetails
    private lateinit var epPollerConfig: RefDynamicPollerConfigAdNetworksDetails
    private lateinit var adPollerConfig: RefDynamicPollerConfigAdNetworksDetails

    init {
        // jsonData is only assigned when the "rewarded" key holds an object. Otherwise the parsers'
        // jsonData!! relies on the base class having set it.
        if (adMobObj != null && adMobObj.optJSONObject(KEY) != null) {
            jsonData = adMobObj.optJSONObject(KEY)
        }
        parseAll()
    }

    /**
     * Each parser reads one child of jsonData. A missing or non-object child falls back to a
     * default-constructed instance. For example, {"tag": 5} makes optJSONObject return null, so an
     * empty RefJsonConfigAdNetworksDetails is used.
     */
    private fun parseTagConfig() {
        val tagJson = jsonData!!.optJSONObject("tag")
        this.jsonConfig = if (tagJson == null) {
            RefJsonConfigAdNetworksDetails()
        } else {
            // Gson reads JSON text, not org.json objects, so the child is turned back into a
            // string before it is mapped.
            gson.fromJson(tagJson.toString(), RefJsonConfigAdNetworksDetails::class.java)
        }
    }

    private fun parseGenericConfig() {
        val genericJson = jsonData!!.optJSONObject("obj")
        this.genericConfig = if (genericJson == null) {
            RefGenericConfigAdNetworksDetails()
        } else {
            gson.fromJson(genericJson.toString(), RefGenericConfigAdNetworksDetails::class.java)
        }
    }

    /**
     * "epdpc" and "adpc" are mapped to the same type but are kept in separate fields, each with
     * its own default.
     */
    private fun parseEpPollerConfig() {
        val pollerJson: JSONObject? = jsonData!!.optJSONObject("epdpc")
        this.epPollerConfig = if (pollerJson == null) {
            RefDynamicPollerConfigAdNetworksDetails()
        } else {
            gson.fromJson(
                pollerJson.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java
            )
        }
    }

    private fun parseAdPollerConfig() {
        val pollerJson: JSONObject? = jsonData!!.optJSONObject("adpc")
        this.adPollerConfig = if (pollerJson == null) {
            RefDynamicPollerConfigAdNetworksDetails()
        } else {
            gson.fromJson(
                pollerJson.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java
            )
        }
    }

    fun getGenericConfig(): RefGenericConfigAdNetworksDetails {
        return genericConfig
    }

    fun getEpPollerConfig(): RefDynamicPollerConfigAdNetworksDetails {
        return epPollerConfig
    }

    fun getAdPollerConfig(): RefDynamicPollerConfigAdNetworksDetails {
        return adPollerConfig
    }

    /**
     * The same key selects the rewarded section for the base class, the timing parser and the init
     * block.
     */
    private companion object {
        const val KEY = "rewarded"
    }
}
