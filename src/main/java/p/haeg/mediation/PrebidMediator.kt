package p.haeg.mediation

/**
 * The Prebid native banner's player watch on the adapter's event bus: a [PlayerAdController] for
 * the banner's player params (latest player data, block reasons). Its caller gives no block
 * action, so a block takes none here; [releaseResources] stops the watch and drops its
 * subscriptions.
 */
internal class PrebidMediator(eventBus: EventBus, playerParams: PlayerParams) {

    private val controller = PlayerAdController(eventBus, playerParams) { }

    fun releaseResources() {
        controller.stopCollecting()
    }
}
