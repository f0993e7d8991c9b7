/*
 * Extends the base ad configuration by turning two nested JSON objects, "obj" and "m_obj", into
 * ad-network detail objects after the base parse has run. Each parse falls back to an empty
 * details instance when the JSON or its key is absent, so the getters return null only before
 * parseDetails has run.
 */
package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

internal open class AdConfigHolder2(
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
     * The base parse runs first, and then the two detail parses read the JSON that getJson
     * returns.
     */
    override fun parseDetails() {
        super.parseDetails()

        parseAdDetails()

        parseMediatedDetails()

    }

    fun parseMediatedDetails() {
        this.mediatedDetails = getJson()?.optJSONObject("m_obj")?.let {
            getGson().fromJson(
                it.toString(),
                RefGenericConfigAdNetworksDetails::class.java
            )
        } ?: RefGenericConfigAdNetworksDetails()
    }

    fun parseAdDetails() {
        this.adDetails = getJson()?.optJSONObject("obj")?.let {
            getGson().fromJson(
                it.toString(),
                RefGenericConfigAdNetworksDetails::class.java
            )
        } ?: RefGenericConfigAdNetworksDetails()
    }

}
