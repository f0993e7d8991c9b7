package p.haeg.mediation

/**
 * Reports the SDK's own events (corrupted files, debug traces, ANRs, missing WebView, ...) by
 * their [ErrorType] and event name. Each event goes to the SDK's log as a warning, with its
 * details when there are any.
 */
object AdEventReporter {

    @JvmStatic
    fun logEvent(type: ErrorType, eventName: String) {
        logEvent(type, eventName, null as String?)
    }

    /** An event about a request: its parameters' stack trace, if any, is the details. */
    @JvmStatic
    fun logEvent(type: ErrorType, eventName: String, config: AdConfig?) {
        logEvent(type, eventName, config?.stackTrace)
    }

    @JvmStatic
    fun logEvent(type: ErrorType, eventName: String, details: String?) {
        val text = if (details.isNullOrEmpty()) "[$type] $eventName" else "[$type] $eventName: $details"
        ErrorLogger.logWarning(text)
    }

    /**
     * A report the SDK stored under key (a crash or exception trace): the event with its details
     * and the stack trace the config carries.
     */
    @JvmStatic
    fun logEventInternal(key: String, type: ErrorType, eventName: String, details: String, config: AdConfig?) {
        val parts = listOfNotNull(key, details.takeIf { it.isNotEmpty() }, config?.stackTrace)
        logEvent(type, eventName, parts.joinToString("\n"))
    }
}
