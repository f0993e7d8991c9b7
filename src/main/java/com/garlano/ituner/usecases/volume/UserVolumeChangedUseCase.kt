package com.garlano.ituner.usecases.volume

import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.service2.dependencies.crashreporter.CrashReporter
import com.garlano.mytuner.dataprovider.db.objects.AppVolumeChange
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserVolumeChangedUseCase(
    private val crashReporter: CrashReporter,
) {
    private var buffer: VolumeChange? = null
    private var saveDataJob: Job? = null

    /**
     * Repeated calls merge into one change: the first call fixes start date and volume, and later
     * calls only move the end volume.
     */
    suspend operator fun invoke(normalizedVolume: Float) = withContext(Dispatchers.IO) {
        // Cancel the pending save and extend the buffered change up to the new volume
        saveDataJob?.cancel("Callback invoked")

        val oldData = buffer
        val newData = oldData?.copy(endVolume = normalizedVolume)
            ?: VolumeChange.startNow(normalizedVolume)
        buffer = newData

        // The save runs as a child of this withContext scope, so invoke returns only after the
        // save completes or is cancelled by a newer call.
        saveDataJob = launch {
            // The save waits a second, so a newer call within it cancels this save and merges
            // into the buffered change.
            delay(1_000)
            ensureActive()

            // Clearing the buffer first makes the next call start a new change instead of
            // extending a saved one.
            buffer = null
            saveToDatabase(newData)
        }
    }

    /**
     * Failures are reported as non-fatal so a volume change never crashes the caller.
     */
    private fun saveToDatabase(data: VolumeChange) = try {
        AppVolumeChange.reportEvent(
            MyApplication.instance.daoSession,
            data.startDate,
            data.startVolume,
            data.endVolume
        )
    } catch (error: Throwable) {
        crashReporter.reportNonFatal(error)
    }
}
