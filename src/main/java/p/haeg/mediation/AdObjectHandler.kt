/*
 * Contract to attach an ad view with a player-info listener, then release its resources.
 */
package p.haeg.mediation

interface AdObjectHandler {

    fun attach(
        adView: Any?,
        playerInfoListener: PlayerInfoListener,
    )

    fun releaseResources()

}
