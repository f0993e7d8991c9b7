/*
 * Receives broadcasts for one action and forwards the batches decoded from them into the producer
 * channel.
 */
package com.garlano.mytunerlib.ble.scan

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.garlano.mytunerlib.data.model.ble.scan.batch.ScanBatch
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Broadcast receiver that handles the scan action. */
class ScanActionReceiver(
    private val action: String,
    private val manager: NearbyScanners,
    private val producer: ProducerScope<List<ScanBatch>>,
    private val mutex: Mutex,
    private val onIntent: suspend (Intent, Long) -> List<ScanBatch>
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Broadcasts with a null context, a null intent or a different action are ignored.
        if (context == null || intent == null || intent.action != action) return
        // The time is taken on receipt, before the coroutine waits for the mutex.
        val scanTimestamp = System.currentTimeMillis()
        producer.launch {
            // The mutex makes onIntent calls run one at a time.
            val results = mutex.withLock {
                onIntent(intent, scanTimestamp)
            }
            // Empty lists are never sent. trySend drops results that the channel cannot take
            // without suspending.
            if (results.isNotEmpty()) {
                producer.trySend(results)
            }
        }
    }
}
