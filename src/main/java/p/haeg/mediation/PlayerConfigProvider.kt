/*
 * Contract for fetching a player config by data type and owner, and for getting a network config.
 */
package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase

interface PlayerConfigProvider {
    fun getPlayerConfig(adDataType: AdDataType, playerConfigOwner: PlayerConfigOwner): RefPlayerConfigBase?
    fun getConfigProvider(): AdNetworkConfig3?
}
