package p.haeg.mediation

/** How a configuration or report request ended; FAILURE_AND_STOP means the service refused the SDK. */
enum class CallbackResult {
    SUCCESS,
    FAILURE,
    FAILURE_AND_STOP
}
