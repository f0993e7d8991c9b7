package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase

/**
 * Loads the player configuration for the ad network described by the given params.
 *
 * @property playerConfig The loaded configuration, or a default instance if lookup fails.
 */
abstract class PlayerConfigLoader(
    playerParams: PlayerConfigParams
) {
    var playerConfig: RefPlayerConfigBase = RefPlayerConfigBase()
    init {
        try {
            // Any failure during lookup is logged and leaves playerConfig at its default, so
            // construction never throws from here.
            AdSdkRegistry.getRegistry().getAdNetwork(playerParams.adSdk, playerParams.adFormat)
                ?.let { obj ->
                    if (obj is AdPlayerConfigs) {
                        // Only network objects that are AdPlayerConfigs can supply a player
                        // config; any other type keeps the default.
                        obj.getPlayerConfigFor(playerParams.adDataType, playerParams.playerConfigOwner)
                            ?.let {
                                playerConfig = it
                            }
                    }
                }
        } catch (e : Exception) {
            ErrorLogger.log(e)
        }
    }
}
