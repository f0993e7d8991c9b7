/*
 * A native-format config on top of AdNetworkConfig6. After the base loadAll, it reads the j_data
 * and l_page JSON blocks into Gson models. It falls back to a default instance when a key is
 * missing, is not an object, or parses to null.
 */
package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

internal class PangleAdConfig(obj: JSONObject) : AdNetworkConfig6(obj, "native") {

    lateinit var jsonDetails : RefJsonConfigAdNetworksDetails
    lateinit var stringDetails : RefStringConfigAdNetworksDetails


    override fun loadAll() {
        super.loadAll()
        parseJsonDetails()
        parseStringDetails()
    }

    fun parseJsonDetails() {
        json?.optJSONObject("j_data")?.let {
            gson.fromJson(it.toString(), RefJsonConfigAdNetworksDetails::class.java)
        }?.let {
            jsonDetails = it
        } ?: run {
            jsonDetails = RefJsonConfigAdNetworksDetails()
        }
    }

    /**
     * The RefStringConfigAdNetworksDetails type parsed here is the one whose reg field
     * RawDataParser.extractMatchedValue compiles as a regex.
     */
    fun parseStringDetails() {
        json?.optJSONObject("l_page")?.let {
            gson.fromJson(it.toString(), RefStringConfigAdNetworksDetails::class.java)
        }?.let {
            stringDetails = it
        } ?: run {
            stringDetails = RefStringConfigAdNetworksDetails()
        }
    }
}
