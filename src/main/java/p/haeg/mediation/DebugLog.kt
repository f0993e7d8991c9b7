package p.haeg.mediation

import android.util.Log

/** The SDK's debug log: [logger] writes a message at debug level; a null message writes nothing. */
class DebugLog {
    fun log(message: String?) {
        if (message != null) Log.d("AppHarbrSDK", message)
    }

    companion object {
        val logger = DebugLog()
    }
}
