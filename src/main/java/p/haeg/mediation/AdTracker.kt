package p.haeg.mediation

/**
 * How a configuration fetch ended for the SDK's start: first success, a periodic refresh, or the
 * service refusing the SDK, which stops it.
 */
enum class AdTracker {
    SUCCESS,
    SUCCESS_PERIODIC,
    FAILURE_AND_STOP
}
