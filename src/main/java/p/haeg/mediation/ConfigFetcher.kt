package p.haeg.mediation

/**
 * One configuration the SDK fetches from its configuration service and refreshes periodically;
 * [ServiceRunner] runs the rounds: it downloads each fetcher that wants it, initialises them all,
 * then waits the shortest interval.
 */
interface ConfigFetcher {
    /** Whether this round should download the configuration. */
    fun shouldDownload(): Boolean

    /** Fetches the configuration; FAILURE_AND_STOP ends the periodic job. */
    suspend fun download(callback: ConfigCallback): AdTracker

    /** Called once the download is queued for this round. */
    fun onDownloadScheduled()

    /** How long to wait before the next round, in milliseconds; 0 or less for no wish. */
    fun getInterval(): Long

    /**
     * Called after every round, when all downloads of the round have ended: the round's callback
     * is done with, so it is dropped ([clearCallback]).
     */
    fun initialize() = clearCallback()

    /** Drops the callback a pending download would notify. */
    fun clearCallback()
}
