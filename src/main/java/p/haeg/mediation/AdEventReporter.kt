package p.haeg.mediation

/**
 * Reports the SDK's own events (corrupted files, debug traces, ANRs, missing WebView, ...) by
 * their [ErrorType] and event name. Each event goes to the SDK's log as a warning, with its
 * details when there are any.
 */
object AdEventReporter {

    @JvmStatic
    fun logEvent(type: ErrorType, eventName: String) {
        logEvent(type, eventName, null)
    }

    @JvmStatic
    fun logEvent(type: ErrorType, eventName: String, details: String?) {
        val text = if (details.isNullOrEmpty()) "[$type] $eventName" else "[$type] $eventName: $details"
        ErrorLogger.logWarning(text)
    }
}
