package com.garlano.mytunerlib.background

import com.garlano.mytunerlib.scheduling.RefreshSource
import com.garlano.mytunerlib.scheduling.SessionListener

class RefreshTask(
    private val listener: SessionListener
) {
    suspend fun run() {
        // The cast throws ClassCastException if the listener is not a RefreshSource.
        val currentTime = System.currentTimeMillis()
        (listener as RefreshSource).refresh(currentTime)
    }
}
