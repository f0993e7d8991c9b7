/*
 * Holds per-format ad network configuration parsed from JSON. The constructor picks the sub-object
 * keyed by the ad format. loadAllConfigs then deserializes its wv, a_dialog, event, ad_obj and
 * prebid_cfg sections into typed fields. Each section is optional, and a missing key leaves the
 * field at its default: null for three fields and an empty instance for the web and prebid
 * configs.
 */
package p.haeg.mediation

import com.android.tools.r8.RecordTag
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import org.json.JSONObject

open class RefConfigHolder(adObj: JSONObject?, adFormat: String) :
    AdPlayerConfigs(adObj, adFormat), PlayerConfigProvider {

    private val gson = RecordTag.m()

    /**
     * This starts as an empty object, so with no matching format key every loader finds nothing.
     * optJSONObject can also make it null when the value is not an object, and then every load is
     * skipped.
     */
    private var configJson: JSONObject? = JSONObject()

    var adConfig: RefGenericConfigAdNetworksDetails? = null
    var dialogConfig: RefGenericConfigAdNetworksDetails? = null
    var eventConfig: RefGenericConfigAdNetworksDetails? = null
    /**
     * These two have non-null defaults, so callers get an empty config rather than null when wv or
     * prebid_cfg is missing.
     */
    var webConfig: RefGenericConfigAdNetworksDetails = RefGenericConfigAdNetworksDetails()
    var prebidConfig: AdNetworkConfig3 = AdNetworkConfig3()

    init {
        if (adObj?.has(adFormat) == true) {
            configJson = adObj.optJSONObject(adFormat)
        }
        // A loader only overwrites its field when its key is present. Calling one again never
        // clears a field.
        loadAllConfigs()
    }

    override fun getPlayerConfig(
        adType: AdDataType, playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase? = null

    /**
     * Returns the prebid_cfg section, or the empty default when that section was absent.
     */
    override fun getConfigProvider(): AdNetworkConfig3? = prebidConfig

    fun loadAdConfig() {
        configJson?.optJSONObject("ad_obj")?.let {
            adConfig = gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        }
    }

    fun loadDialogConfig() {
        configJson?.optJSONObject("a_dialog")?.let {
            dialogConfig = gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        }
    }

    fun loadEventConfig() {
        configJson?.optJSONObject("event")?.let {
            eventConfig = gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        }
    }

    fun loadAllConfigs() {
        loadWebConfig()
        loadDialogConfig()
        loadEventConfig()
        loadAdConfig()
        loadPrebidConfig()
    }

    fun loadPrebidConfig() {
        configJson?.optJSONObject("prebid_cfg")?.let {
            prebidConfig = gson.fromJson(it.toString(), AdNetworkConfig3::class.java)
        }
    }

    fun loadWebConfig() {
        configJson?.optJSONObject("wv")?.let {
            webConfig = gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        }
    }
}
