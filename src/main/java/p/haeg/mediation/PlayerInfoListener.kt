package p.haeg.mediation

/**
 * Interface used to listen for player information updates.
 * Implementers receive a [PlayerInfo] object.
 */
fun interface PlayerInfoListener {
    /**
     * Called with each player information update.
     */
    fun onPlayerInfo(playerInfo: PlayerInfo)
}
