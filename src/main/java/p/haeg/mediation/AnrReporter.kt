/*
 * Routes ANR reports into the event log. registerAnrListener picks a source by API level: trace
 * extraction on Android 11 (R) and later, and a watchdog before that. Both sources feed
 * reportAnrStack, which classifies each report as an SDK ANR or an app ANR.
 */
@file:JvmName("AnrReporter")

package p.haeg.mediation

import android.os.Build
import com.appharbr.sdk.engine.AppHarbr
import kotlinx.coroutines.CoroutineDispatcher

fun reportAnr(data: String, tag: String = "ANR") {
    reportAnrStack(data, tag)
}

fun registerAnrListener(taskDispatcher: CoroutineDispatcher) {
    try {
        // Nothing is registered when there is no context or when the app is in the background.
        val context = AppHarbr.getContext() ?: return
        if (!AppUtils.isAppInForeground(context, SessionInfo.instance.packageName)) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            AnrTraceExtractor.extract(
                context,
                taskDispatcher,
                { data, tag -> reportAnr(data, tag) },
            )
        } else {
            AnrWatchDog.install { data ->
                reportCause(data)
            }
        }
    } catch (e: Exception) {
        ErrorLogger.log(e)
    }
}

fun reportCause(exception: AnrError) {
    exception.cause?.let { AppUtils.stackTraceToString(it) }?.let { reportAnr(it) }
}

fun reportAnrStack(data: String, type: String) {
    val split = data.split(")", limit = 2)
    // The text before the first ')' is the thread header. Reports whose thread was runnable are
    // dropped, and so are reports that contain no ')' at all.
    if (split.size > 1 && !split[0].contains("state = RUNNABLE") && !split[0].contains("tid=1 Runnable")) {
        if (split[1].contains("p.haeg.w") || split[1].contains("com.appharbr")) {
            AdEventReporter.logEvent(ErrorType.SDK_ANR, type, data)
        } else {
            AdEventReporter.logEvent(ErrorType.APP_ANR, type, data)
        }
    }
}
