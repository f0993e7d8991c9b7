/*
 * Starts the API sync foreground service one second after being called, unless the calling
 * coroutine is cancelled during that wait.
 */
package com.tordato.countryradios.screens.main

import android.content.Intent
import androidx.core.content.ContextCompat
import com.garlano.ituner.data.APISyncService
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

suspend fun MainActivity.startUpdateService() {
    delay(1_000)

    // Stop here if the coroutine was cancelled during the delay.
    coroutineContext.ensureActive()

    val int = Intent(this, APISyncService::class.java)
    // ContextCompat calls startForegroundService on newer Android versions and startService on
    // older ones.
    ContextCompat.startForegroundService(this.application, int)
}
