package p.haeg.mediation

/**
 * The process's default uncaught-exception handler while the SDK is installed: the exception goes
 * to [callback] first, then to the handler that was the default before, so the app ends as it
 * would have.
 */
class UncaughtExceptionHandlerAdapter(private val callback: ExceptionCallback) : Thread.UncaughtExceptionHandler {
    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, exception: Throwable) {
        try {
            callback.onError(exception)
        } catch (e: Throwable) {
            ErrorLogger.log(e)
        }
        previous?.uncaughtException(thread, exception)
    }
}
