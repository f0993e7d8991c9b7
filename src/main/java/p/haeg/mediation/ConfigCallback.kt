package p.haeg.mediation

/**
 * Told how a round of the SDK's configuration fetch ended (see [ServiceRunner]): the first
 * success, a periodic refresh, or the service refusing the SDK; null when nothing was decided.
 */
interface ConfigCallback {
    fun onInitResult(result: AdTracker?)
}
