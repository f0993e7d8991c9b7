/*
 * Reads the JSON object stored under key in a configuration and eagerly deserialises its data and
 * obj members with Gson into string and generic network details.
 */
package p.haeg.mediation

import com.android.tools.r8.RecordTag
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.google.gson.Gson
import org.json.JSONObject

internal open class BaseAdConfig(config: JSONObject?, key: String) : AdPlayerConfigs(config, key) {
    /**
     * The empty object set here is replaced in init by the keyed sub-object, or by null when
     * config lacks key.
     */
    private var json: JSONObject? = JSONObject()
    private val gson = RecordTag.m()

    private var genericDetails: RefGenericConfigAdNetworksDetails? = null
    private var stringDetails: RefStringConfigAdNetworksDetails? = null

    open fun parseDetails() {
        parseGenericDetails()
        parseStringDetails()
    }

    fun getJson(): JSONObject? {
        return json
    }

    fun getGenericDetails(): RefGenericConfigAdNetworksDetails? {
        return this.genericDetails
    }

    fun getStringDetails(): RefStringConfigAdNetworksDetails? {
        return this.stringDetails
    }

    fun getGson(): Gson {
        return gson
    }

    fun parseStringDetails() {
        val jsonObject = json?.optJSONObject("data")
        stringDetails = jsonObject?.let {
            // A missing json or missing data member yields a default-constructed details object,
            // so after construction both getters return non-null.
            gson.fromJson(
                it.toString(),
                RefStringConfigAdNetworksDetails::class.java
            )
        } ?: RefStringConfigAdNetworksDetails()
    }


    fun parseGenericDetails() {
        val jsonObject = json?.optJSONObject("obj")
        genericDetails = jsonObject?.let {
            gson.fromJson(
                it.toString(),
                RefGenericConfigAdNetworksDetails::class.java
            )
        } ?: RefGenericConfigAdNetworksDetails()
    }

    /**
     * Runs after the field initialisers above, so gson already exists when parseDetails
     * deserialises.
     */
    init {
        json = if (config?.has(key) == true) {
            config.optJSONObject(key)
        } else null
        parseDetails()
    }
}
