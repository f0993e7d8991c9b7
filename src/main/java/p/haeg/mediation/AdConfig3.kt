/*
 * Turns one JSON section into four ad-network configuration objects using Gson. The constructor
 * takes the child object stored under key, keeps it in configJson, and loadAllConfigs fills the
 * four fields from its "wv", "cid", "obj" and "dpc" children. Each field starts as a freshly
 * constructed default. A loader only replaces its field when its child object exists, so missing
 * children leave the earlier value in place. The getters just return whatever the last load
 * produced.
 */
package p.haeg.mediation

import com.android.tools.r8.RecordTag
import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import com.google.gson.Gson
import org.json.JSONObject

open class AdConfig3(jsonObject: JSONObject?, key: String) : AdPlayerConfigs(jsonObject, key) {

    /**
     * A single Gson instance is reused by all four loaders.
     */
    private val gson: Gson = RecordTag.m()

    /**
     * Starts empty, so loading before a matching section is found changes nothing.
     */
    private var configJson = JSONObject()
    private var webViewConfig = RefGenericConfigAdNetworksDetails()
    private var cidConfig = RefJsonConfigAdNetworksDetails()
    private var objConfig = RefGenericConfigAdNetworksDetails()
    private var pollerConfig = RefDynamicPollerConfigAdNetworksDetails()

    /**
     * When jsonObject is null or has no object under key, configJson stays empty and every config
     * keeps its default.
     */
    init {
        jsonObject?.let {
            val extractJsonFromdata = it.optJSONObject(key)
            extractJsonFromdata?.let { dataJson ->
                configJson = dataJson
                loadAllConfigs()
            }
        }
        // This runs in every case, including after the nested call above, so a found section is
        // parsed twice with the same result.
        loadAllConfigs()
    }


    fun getObjConfig(): RefGenericConfigAdNetworksDetails = objConfig
    fun getCidConfig(): RefJsonConfigAdNetworksDetails = cidConfig
    fun getPollerConfig(): RefDynamicPollerConfigAdNetworksDetails = pollerConfig
    fun getWebViewConfig(): RefGenericConfigAdNetworksDetails = webViewConfig

    /**
     * The loaders re-serialize the child with toString and let Gson map it, so only fields Gson
     * recognizes on the target class are filled.
     */
    fun loadObjConfig(){
        configJson.optJSONObject("obj")?.let {
            objConfig = gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        }
    }
    fun loadCidConfig(){
        configJson.optJSONObject("cid")?.let {
            cidConfig = gson.fromJson(it.toString(), RefJsonConfigAdNetworksDetails::class.java)
        }
    }
    fun loadPollerConfig(){
        configJson.optJSONObject("dpc")?.let {
            pollerConfig = gson.fromJson(
                it.toString(),
                RefDynamicPollerConfigAdNetworksDetails::class.java
            )
        }
    }
    /**
     * Each loader reads only its own key, so the call order does not affect the result.
     */
    fun loadAllConfigs(){
        loadWebViewConfig()
        loadCidConfig()
        loadObjConfig()
        loadPollerConfig()
    }

    fun loadWebViewConfig() {
        configJson.optJSONObject("wv")?.let {
            webViewConfig = gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        }
    }
}
