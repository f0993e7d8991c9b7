/*
 * Parses the player section of one ad format's JSON into player config objects keyed by name, and
 * answers lookups for a data type and owner. The constructor reads jsonObject[adFormat].player. A
 * missing object at any step leaves the map empty, and a parse exception is logged and ends the
 * loop, keeping the entries already stored. Lookups fall back to an empty RefPlayerConfigBase, so
 * callers always receive a value.
 */
package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.google.gson.Gson
import org.json.JSONObject

open class AdPlayerConfigs(jsonObject: JSONObject?, val adFormat: String?) {

    var playerConfigs: MutableMap<String, RefPlayerConfigAdNetworksDetails?> = mutableMapOf()

    init {
        jsonObject?.optJSONObject(adFormat)?.let {
            val jsonPlayerConfigs: JSONObject? = it.optJSONObject("player")
            jsonPlayerConfigs?.let { playerJson ->
                try {
                    val names: List<String> = playerJson.keys().asSequence().toList()
                    // A player object whose only key is base is treated as one config and stored
                    // under none. Otherwise every key is a named config. Example: {base:{...}}
                    // gives the single entry none, while {ad:{...},prebid:{...}} gives the entries
                    // ad and prebid.
                    if (names.size == 1 && names.contains("base")) {
                        playerConfigs["none"] = parsePlayerConfig(playerJson)
                    } else {
                        for (name in playerJson.keys()) {
                            val playerJsonDetails: JSONObject? = playerJson.optJSONObject(name)
                            playerConfigs[name] = parsePlayerConfig(playerJsonDetails)
                        }
                    }
                } catch (e: Exception) {
                    ErrorLogger.logException(e)
                }
            }
        }
    }

    fun getAdPlayerConfig(adDataType: AdDataType): RefPlayerConfigBase {
        return getPlayerConfigFor(adDataType, PlayerConfigOwner.AD)
    }

    @Throws(IllegalAccessException::class)
    fun parsePlayerConfig(playerJsonDetails: JSONObject?): RefPlayerConfigAdNetworksDetails? {
        val gson = Gson()
        val playerConfig = gson.fromJson(
            playerJsonDetails?.toString(),
            RefPlayerConfigAdNetworksDetails::class.java
        )
        // setup runs only when Gson produced an object; a null JSON string yields null.
        playerConfig?.setup()
        return playerConfig
    }

    fun getPlayerConfigFor(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner,
    ): RefPlayerConfigBase {

        // The owner's config name is used when that key exists. Otherwise the first stored config
        // in insertion order is used, so a single none entry serves every owner. A key that exists
        // with a null value leads to the empty default, not to another config.
        val playerConfig = if (playerConfigs.containsKey(playerConfigOwner.configName)) {
            playerConfigs[playerConfigOwner.configName]?.getPlayerConfig(adDataType)
        } else {
            playerConfigs.values.firstOrNull()?.getPlayerConfig(adDataType)
        }

        return playerConfig ?: RefPlayerConfigBase()
    }

}
