package com.garlano.mytunerlib.background

import com.garlano.mytunerlib.keys.PrefsConfig
import com.garlano.mytunerlib.flow2.AlarmScheduler2 as AlarmScheduler
import com.garlano.mytunerlib.scheduling.AlarmScheduler2
import com.garlano.mytunerlib.sync.worker.SyncManager
import kotlinx.coroutines.CoroutineScope

class OldestEntryCleaner(
    private val owner: MainController
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val entries = (owner.lazyScope.value as SyncManager).pendingLoad.await().items
        // The non-null assertion throws when the list is empty, so this needs at least one entry.
        val minValidTtl = entries.minByOrNull { it.ttlMillis }!!
        
        val safeContext = owner.pool
        if (AlarmScheduler2.canScheduleJobs()) {
            safeContext.runIfDue(minValidTtl.ttlMillis)
        } else {
            // Long.MAX_VALUE marks a time that was never stored, and it is passed on as null.
            val timeStore = safeContext.preferences.store as PrefsConfig
            val lastExecutedTime = timeStore.preferences.getLong(timeStore.tenthKey.value as String, Long.MAX_VALUE)
            // The stored time is written only after the alarm is scheduled, and commit() writes it
            // synchronously.
            if (safeContext.isIntervalElapsed(lastExecutedTime.takeIf { it != Long.MAX_VALUE })) {
                AlarmScheduler(safeContext.context).scheduleRepeating(minValidTtl.ttlMillis)
                val currentTime = System.currentTimeMillis()
                val storePreferences = safeContext.preferences.store as PrefsConfig
                val key = storePreferences.tenthKey.value as String
                storePreferences.preferences.edit().putLong(key, currentTime).commit()
            }
        }
    }
}
