/*
 * On each app start, decides whether a new usage session begins and, if so, archives the previous
 * session as start and end events in the database. Stops only record the exit time. Both entry
 * points read the clock on the caller's thread and do the storage work in a background IO
 * coroutine.
 */
package com.garlano.ituner.usagetracker

import com.garlano.ituner.MyApplication
import com.garlano.ituner.utils.Utils
import com.garlano.mytuner.dataprovider.db.objects.AppUsageEvent
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

object AppUsageTrackerSessionUtils {

    /**
     * Stored timestamps are in seconds and are multiplied by 1000 for Date. Constraint and
     * corruption errors from the inserts are ignored, so a failed save drops that session's
     * events.
     */
    private suspend fun saveLastSession(sessionId: Int, startedLastSessionAt: Long, lastLeftAppAt: Long): Unit = coroutineScope {
        try {
            val daoSession = MyApplication.getInstance().daoSession
            AppUsageEvent.createSessionStartupEvent(daoSession, sessionId.toString(), Date(startedLastSessionAt * 1000))
            AppUsageEvent.createSessionEndEvent(daoSession, sessionId.toString(), Date(lastLeftAppAt * 1000))
        } catch (e: android.database.sqlite.SQLiteConstraintException) {
            // ignored
        } catch (e: android.database.sqlite.SQLiteDatabaseCorruptException) {
            // ignored
        }
    }

    fun onSessionStarted(trackerModule: AppUsageTrackerModule) {
        val lastLeftApp = trackerModule.getLastExitedAppTimestamp()
        val currentTime = Utils.getCurrentTimeInSeconds()

        // 2 hours in sec
        val sessionDuration = 60 * 60 * 2

        // A new session starts only after more than two hours away. For example, leaving at 1000
        // and returning at 8300 gives 7300, which exceeds 7200. A cleared exit time of 0 always
        // passes.
        if (currentTime - lastLeftApp > sessionDuration) {
            GlobalScope.launch(Dispatchers.IO) {
                // The previous session's values are read before sessionStarted overwrites them.
                val sessionId = trackerModule.getSessionsCount()
                val startedLastSessionAt = trackerModule.getSessionStartedTimestamp()
                val lastLeftAppAt = trackerModule.getLastExitedAppTimestamp()

                trackerModule.sessionStarted(currentTime)

                // sessionId is the count before this start's increment, and events are saved only
                // when it exceeds 1.
                if (sessionId > 1) {
                    saveLastSession(
                        sessionId,
                        startedLastSessionAt,
                        lastLeftAppAt
                    )
                }
            }
        }
    }

    fun onSessionStopped(trackerModule: AppUsageTrackerModule) {
        val timeStamp = Utils.getCurrentTimeInSeconds()
        GlobalScope.launch(Dispatchers.IO) {
            trackerModule.sessionStopped(timeStamp)
        }
    }
}
