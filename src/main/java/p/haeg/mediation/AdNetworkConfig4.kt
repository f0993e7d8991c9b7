/*
 * Turns the JSON section named by adType into three typed Gson configs, once, while the object is
 * built. config is me[adType] or an empty object; webViewConfig comes from "wv", genericConfig
 * from "obj" and dynamicPollerConfig from "wv_dpc". A missing sub-object gives a
 * default-constructed instance, so after construction the three fields are non-null until someone
 * reassigns them.
 */
package p.haeg.mediation

import com.android.tools.r8.RecordTag
import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.google.gson.Gson
import org.json.JSONObject

internal abstract class AdNetworkConfig4(
    me: JSONObject? = null,
    adType: String
) : AdPlayerConfigs(
    me,
    adType
) {
    
    private val gson: Gson = RecordTag.m()
    /**
     * Falls back to an empty object when me is null or lacks adType, so every parse below finds
     * nothing and uses the defaults.
     */
    var config = me?.optJSONObject(adType) ?: JSONObject()
    var webViewConfig: RefGenericConfigAdNetworksDetails? = null
    var genericConfig: RefGenericConfigAdNetworksDetails? = null
    var dynamicPollerConfig: RefDynamicPollerConfigAdNetworksDetails? = null

    /**
     * Runs after gson and config above are initialized but before any subclass fields, so subclass
     * state is not yet set while parsing.
     */
    init {
        parseAll()
    }

    //region PARSING METHODS
    private fun parseWebViewConfig() {
        webViewConfig = config.optJSONObject("wv")?.let {
            gson.fromJson(
                it.toString(),
                RefGenericConfigAdNetworksDetails::class.java
            )
        } ?: RefGenericConfigAdNetworksDetails()
    }

    private fun parseGenericConfig() {
        genericConfig = config.optJSONObject("obj")?.let {
            gson.fromJson(
                it.toString(),
                RefGenericConfigAdNetworksDetails::class.java
            )
        } ?: RefGenericConfigAdNetworksDetails()
    }

    private fun parseDynamicPollerConfig() {
        dynamicPollerConfig =
            config.optJSONObject("wv_dpc")?.let {
                gson.fromJson(
                    it.toString(),
                    RefDynamicPollerConfigAdNetworksDetails::class.java
                )
            } ?: RefDynamicPollerConfigAdNetworksDetails()
    }

    private fun parseAll() {
        parseWebViewConfig()
        parseGenericConfig()
        parseDynamicPollerConfig()
    }

}
