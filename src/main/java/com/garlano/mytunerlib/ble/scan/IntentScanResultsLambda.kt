/*
 * Maps one scan-result Intent to a list of at most one ScanBatch through ScanResultMapper. It
 * passes the scanner settings' timeout, the window length and the current time. A null mapping
 * result or a SecurityException yields an empty list.
 */
package com.garlano.mytunerlib.ble.scan

import android.content.Intent
import com.garlano.mytunerlib.device.ScanResultMapper
import com.garlano.mytunerlib.data.model.ble.scan.batch.ScanBatch
import com.garlano.mytunerlib.sync2.ScanConfig

class IntentScanResultsLambda(
    private val manager: NearbyScanners, private val session: ScanConfig,
    private val windowMillis: Long,
) :
    suspend (Intent, Long) -> List<ScanBatch> {
    override suspend fun invoke(
        intent: Intent,
        timestampMillis: Long
    ): List<ScanBatch> {
        return try {
            // Settings are read on every call, so a change on the manager applies to the next
            // Intent.
            val settings = manager.settings
            val txPowerThresholdSettings = settings.timeoutMillis
            listOfNotNull(
                ScanResultMapper.mapIntent(
                    intent, timestampMillis, txPowerThresholdSettings,
                    true,
                    windowMillis,
                    System.currentTimeMillis()
                )
            )
        } catch (ex: SecurityException) {
            // Denied scan access gives no batches instead of an exception for the caller.
            emptyList()
        }
    }
}
