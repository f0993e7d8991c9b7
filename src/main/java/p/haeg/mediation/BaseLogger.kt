/*
 * Writes log lines under a fixed tag. logError adds the error icon and the current label, then
 * sets failed, which only this class can change and nothing resets.
 */
package p.haeg.mediation

import android.util.Log

abstract class BaseLogger {

    var failed : Boolean = false
        private set
    private val logTag : String = "[AppHarbrSDKTest]"
    var label : String = ""

    fun logInfo(text : String) {
        Log.i(logTag, text)
    }

    fun logError(text : String) {
        logInfo("${StatusIcon.ERROR.icon}${text} $label")
        failed = true
    }
}
