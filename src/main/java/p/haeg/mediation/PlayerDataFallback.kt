package p.haeg.mediation

/**
 * Logs an error when player data is still missing at the time of the check.
 */
internal object PlayerDataFallback : BaseLogger() {
    var playerData: PlayerParams? = null
    fun reportMissingPlayerData() {
        // Logs only while playerData is still null when checked.
        if (playerData == null) {
            logError("ON_AD_PLAYER_DATA_READY did not happened at all, so couldn't extract even object for player extraction!")
        }
    }
}
