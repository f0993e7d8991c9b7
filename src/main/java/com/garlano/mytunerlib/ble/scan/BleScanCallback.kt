/*
 * Bridges Android BLE scan callbacks into a coroutine channel. A single result is mapped and sent
 * as a one-element list, a batch is handed to ScanResultsCoroutine, and a scan failure closes the
 * channel with the error code as its message. Each result is handled in a coroutine launched on
 * the producer's scope, and the shared mutex makes separate callbacks do their work one at a time.
 */
package com.garlano.mytunerlib.ble.scan

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import com.garlano.mytunerlib.d.b.p.ScanResultMapper
import com.garlano.mytunerlib.data.model.ble.scan.batch.ScanBatch
import com.garlano.mytunerlib.sync2.ScanConfig
import com.garlano.mytunerlib.sync2.ScanRecordJsonLambda
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Scan callback that forwards BLE scan results to the producer. */
class BleScanCallback(
    private val producer: ProducerScope<List<ScanBatch>>,
    private val manager: NearbyScanners,
    private val mutex: Mutex,
    private val session: ScanConfig,
    private val timeoutMillis: Long
) : ScanCallback() {

    override fun onBatchScanResults(results: MutableList<ScanResult>?) {
        super.onBatchScanResults(results)
        results ?: return
        // The batch is passed on with the same mutex, so its handling cannot overlap the
        // single-result mapping below.
        producer.launch {
            ScanResultsCoroutine(manager, results, producer, mutex, session, timeoutMillis)
        }
    }

    override fun onScanFailed(errorCode: Int) {
        super.onScanFailed(errorCode)
        producer.close(Throwable(errorCode.toString()))
    }

    override fun onScanResult(callbackType: Int, result: ScanResult?) {
        super.onScanResult(callbackType, result)
        result ?: return

        // The time is read on the callback thread, before the coroutine waits for the mutex, so it
        // reflects when the result arrived.
        val scanTimestamp = System.currentTimeMillis()
        producer.launch {
            mutex.withLock {
                try {
                    val txPowerThresholdSettings =
                        manager.settings.timeoutMillis
                    // The settings' timeoutMillis fills the threshold argument, and the
                    // constructor's timeoutMillis is passed separately.
                    ScanResultMapper.mapScanResult(
                        result,
                        scanTimestamp,
                        txPowerThresholdSettings,
                        timeoutMillis,
                        true,
                        "command_stop",
                        ScanRecordJsonLambda(session.clock, null),
                        System.currentTimeMillis()
                    )
                } catch (ex: SecurityException) {
                    // A SecurityException gives null, so nothing is sent. trySend does not
                    // suspend, so a result that the channel cannot take at once is dropped.
                    null
                }
            }?.let { producer.trySend(listOf(it)) }
        }
    }
}
