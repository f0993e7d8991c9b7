package p.haeg.mediation

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/** Logs a failure of the configuration services and reports it as an SDK exception. */
internal fun Throwable.sendLog() {
    ErrorLogger.log(this)
    CrashReporter2.INSTANCE.report(this, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null)
}

/**
 * Tells the callback, on the given dispatcher, how the start of the configuration services ended
 * once the service has all its configurations.
 */
internal fun notifyConfigCallback(
    dispatcher: CoroutineDispatcher,
    callback: ConfigCallback,
    result: AdTracker,
    service: ConfigFetcher,
) {
    AdScopes.getScope().launch(dispatcher) { callback.onInitResult(result) }
}
