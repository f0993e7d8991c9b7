package p.haeg.mediation

/** [AppUtils.classExists] as the retrievers and extractors call it, without the object. */
internal fun classExists(className: String): Boolean = AppUtils.classExists(className)

/** The negation, in the call form the retrievers write `if (not(classExists(...)))`. */
internal fun not(value: Boolean): Boolean = !value

/** Logs a caught exception the way the SDK's other readers do ([ErrorLogger.logError]). */
internal fun errorLog(throwable: Throwable) = ErrorLogger.logError(throwable)
