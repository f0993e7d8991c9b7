package com.garlano.mytunerlib.ble.scan

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import com.garlano.mytunerlib.diagnostics.filters.PermissionChecker
import com.garlano.mytunerlib.data.model.ble.scan.batch.ScanBatch
import com.garlano.mytunerlib.util.ChannelUtils
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.sync.Mutex

/**
 * Registers a receiver for [action] and suspends until the producer is closed,
 * then unregisters the receiver.
 */
suspend fun RegisterReceiverCoroutine(
    producer: ProducerScope<List<ScanBatch>>,
    action: String,
    manager: NearbyScanners,
    onIntent: suspend (Intent, Long) -> List<ScanBatch>,
    onRegistered: () -> Unit,
    onReceiver: (BroadcastReceiver) -> Unit
) {
    val mutex = Mutex()
    val broadcastReceiver = ScanActionReceiver(action, manager, producer, mutex, onIntent)
    try {
        PermissionChecker.registerReceiver(
            manager.context,
            broadcastReceiver,
            IntentFilter(action)
        )
        // Both hooks run only after registration succeeds; if it throws, neither runs and the
        // producer is closed instead.
        onRegistered()
        onReceiver(broadcastReceiver)
    } catch (throwable: Throwable) {
        producer.close(throwable)
    }

    // The unregister still runs after a failed registration, so both "not registered" exceptions
    // are swallowed.
    ChannelUtils.awaitClose(producer) {
        try {
            manager.context.unregisterReceiver(broadcastReceiver)
        } catch (_: IllegalStateException) {
            // The receiver was not registered or was already unregistered.
        } catch (_: IllegalArgumentException) {
            // The receiver was not registered
        }
    }
}
