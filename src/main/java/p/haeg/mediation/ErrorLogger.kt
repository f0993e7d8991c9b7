package p.haeg.mediation

import android.util.Log

/** The SDK's log: messages and caught throwables go to the Android log under one tag. */
object ErrorLogger {
    private const val TAG = "AppHarbr"

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun log(throwable: Throwable) {
        Log.w(TAG, throwable.toString(), throwable)
    }

    @JvmStatic
    fun logInfo(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun logWarning(message: String) {
        Log.w(TAG, message)
    }

    @JvmStatic
    fun warn(message: String) = logWarning(message)

    @JvmStatic
    fun logError(message: String) {
        Log.e(TAG, message)
    }

    @JvmStatic
    fun logError(throwable: Throwable) {
        Log.e(TAG, throwable.toString(), throwable)
    }

    @JvmStatic
    fun logException(throwable: Throwable) = logError(throwable)

    @JvmStatic
    fun report(throwable: Throwable) = logError(throwable)

    @JvmStatic
    fun a(throwable: Throwable) = log(throwable)
}
