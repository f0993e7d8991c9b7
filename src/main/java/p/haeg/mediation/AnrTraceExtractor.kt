/*
 * Reports this app's latest app-not-responding exit once. extract gets the ActivityManager.
 * extractFromManager reads the exit history on a coroutine and picks the newest ANR that is newer
 * than the stored timestamp. processExitInfo reads that exit's trace, cuts out the main thread's
 * section and sends it with the process id under the tag "ANR". If the cut fails, it sends the
 * whole trace as "ANR_TRACE_TOTAL". The anrReported flag stops repeats within a process, and the
 * stored timestamp stops repeats across launches.
 */
package p.haeg.mediation

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.NoSuchElementException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.stream.Collectors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

@RequiresApi(Build.VERSION_CODES.R)
internal object AnrTraceExtractor {
    /**
     * Set only after a successful "ANR" callback. It is checked before launching and again under
     * the lock, so later calls in the same process do nothing.
     */
    private val anrReported = AtomicBoolean(false)

    /** The time of the last ANR reported, kept across launches so each ANR goes out once. */
    private const val LAST_REPORTED_ANR_KEY = "ge_last_anr_time"

    @RequiresApi(Build.VERSION_CODES.R)
    fun extract(
        context: Context,
        taskDispatcher: CoroutineDispatcher,
        anrLogExtractorCallback: ((String, String) -> Unit)
    ) {
        val activityService = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        extractFromManager(activityService, taskDispatcher, anrLogExtractorCallback)
    }

    fun extractFromManager(
        activityService: ActivityManager,
        taskDispatcher: CoroutineDispatcher,
        anrLogExtractorCallback: ((String, String) -> Unit)
    ) {
        if (anrReported.get()) return

        // Runs on the given dispatcher, not the caller's thread, and withTimeout bounds the query
        // and the trace read to 60 seconds.
        AdScopes.getScope().launch(taskDispatcher) {
            withTimeout(60_000) {
                try {
                    // Null package and zeros ask for every recorded exit of this app, newest
                    // first, so first() picks the latest ANR not reported by an earlier launch.
                    val list = activityService.getHistoricalProcessExitReasons(null, 0, 0)
                    // Defaults to 0, so on a first launch any recorded ANR qualifies.
                    val lastReported = Preferences2.getInstance().getLong(LAST_REPORTED_ANR_KEY, 0L)
                    // first throws NoSuchElementException when no ANR is newer than lastReported;
                    // the catch swallows it and nothing is reported.
                    list.first {
                        it.reason == ApplicationExitInfo.REASON_ANR && it.timestamp > lastReported
                    }.let { processExitInfo(it, anrLogExtractorCallback) }
                } catch (_: NoSuchElementException) {
                }
            }
        }
    }

    /**
     * Locking the object, together with the recheck below, keeps two concurrent launches from both
     * reporting.
     */
    @Synchronized
    private fun processExitInfo(
        applicationExitInfo: ApplicationExitInfo,
        anrLogExtractorCallback: ((String, String) -> Unit)
    ) {
        try {
            if (anrReported.get()) return
            // A null trace stream reports nothing and leaves the stored timestamp unchanged.
            applicationExitInfo.traceInputStream
                ?.use { inputStream ->
                    InputStreamReader(inputStream).use { inputStreamReader ->
                        BufferedReader(inputStreamReader).use { bufferedReader ->
                            val allTracesFromExitInfo =
                                bufferedReader.lines().collect(Collectors.joining("\n"))
                            try {
                                val partedAnrText = allTracesFromExitInfo.split("\n")
                                val mainString =
                                    partedAnrText.first { it.startsWith("\"main\"") }
                                var targetAnrText =
                                    allTracesFromExitInfo.substring(
                                        allTracesFromExitInfo.indexOf(mainString)
                                    )
                                // The main thread's trace ends at the first empty line
                                val posL =
                                    targetAnrText.split("\n").indexOfFirst { it.isEmpty() }
                                // Example: the main section reads a header, "at A", "at B", then a
                                // blank line. posL is 3, the line above it is "at B", and the text
                                // is cut where "at B" first appears, keeping the header and "at
                                // A".
                                targetAnrText = targetAnrText.substring(
                                    0,
                                    targetAnrText.indexOf(
                                        targetAnrText.split("\n")[posL - 1]
                                    )
                                )
                                val stringBuilder = StringBuilder()
                                stringBuilder.append(targetAnrText)
                                stringBuilder.append("ProcessId = ${applicationExitInfo.pid}\n")
                                anrLogExtractorCallback.invoke(
                                    stringBuilder.toString(),
                                    "ANR"
                                )
                                anrReported.set(true)
                            } catch (ex: Exception) {
                                // Reached when no line starts with the quoted main name or no
                                // blank line follows it, because a posL of -1 makes the list index
                                // fail. The unsliced trace is sent and anrReported stays false.
                                anrLogExtractorCallback.invoke(
                                    allTracesFromExitInfo,
                                    "ANR_TRACE_TOTAL"
                                )
                                ErrorLogger.logException(ex)
                            }
                            // Stored after either outcome, so the timestamp filter in
                            // extractFromManager skips this exit on later launches.
                            Preferences2.getInstance().putLong(LAST_REPORTED_ANR_KEY, applicationExitInfo.timestamp)
                        }
                    }
                }
        } catch (ex: IOException) {
            ErrorLogger.logException(ex)
        }
    }
}
