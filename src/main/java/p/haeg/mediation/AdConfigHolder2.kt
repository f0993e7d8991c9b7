/*
 * Extends the base ad config with two network-detail objects read from configJson: "obj" for ad
 * details and "m_obj" for mediated details. parse runs the base parse first and then deserializes
 * both with gson.
 */
package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

open class AdConfigHolder2(
    adMobObj: JSONObject, format: String
) : BaseAdConfig(
    adMobObj,
    format
) {
    private var mediatedDetails: RefGenericConfigAdNetworksDetails? = null
    private var adDetails: RefGenericConfigAdNetworksDetails? = null

    fun getMediatedDetails(): RefGenericConfigAdNetworksDetails? {
        return mediatedDetails
    }

    fun getAdDetails(): RefGenericConfigAdNetworksDetails? {
        return adDetails
    }

    /**
     * Both getters return null until this has run.
     */
    override fun parse() {
        super.parse()

        parseAdDetails()

        parseMediatedDetails()

    }

    fun parseMediatedDetails() {
        // A missing or non-object "m_obj" gives a default-constructed details object, so after
        // parsing the field is never null.
        this.mediatedDetails = configJson.optJSONObject("m_obj")?.let {
            gson.fromJson(
                it.toString(),
                RefGenericConfigAdNetworksDetails::class.java
            )
        } ?: RefGenericConfigAdNetworksDetails()
    }

    fun parseAdDetails() {
        this.adDetails = configJson.optJSONObject("obj")?.let {
            gson.fromJson(
                it.toString(),
                RefGenericConfigAdNetworksDetails::class.java
            )
        } ?: RefGenericConfigAdNetworksDetails()
    }

}
