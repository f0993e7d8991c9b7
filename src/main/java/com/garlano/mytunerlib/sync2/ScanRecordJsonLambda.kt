/*
 * Serializes a BLE scan record into a JSON string, writing each field under a name taken from the
 * keys object and skipping any field the parser returns as null. A null record yields null rather
 * than an empty object.
 */
package com.garlano.mytunerlib.sync2

import android.bluetooth.le.ScanRecord
import com.garlano.mytunerlib.device.ScanRecordParser
import com.garlano.mytunerlib.sync2.internal.DefaultScanClock
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class ScanRecordJsonLambda(private val keys: DefaultScanClock) : suspend (ScanRecord?) -> String? {
    override suspend fun invoke(record: ScanRecord?): String? {
        if (record == null) return null

        val json = JsonObject()

        ScanRecordParser.advertiseFlags(record)?.let { json.addProperty(this.keys.advertiseFlagsKey.value, it.toInt()) }

        ScanRecordParser.bytes(record)
            ?.let { bytes ->
                val a = JsonArray()
                // Bytes are signed in Kotlin, so 0xFF is written as -1.
                bytes.forEach { a.add(it.toInt()) }
                json.add(this.keys.bytesKey.value, a)
            }

        ScanRecordParser.manufacturerData(record)?.let { manuData ->
            val a = JsonObject()
            for (i in 0 until manuData.size()) {
                val data = manuData.valueAt(i)
                // Each integer key becomes a decimal string property name. Null payloads are
                // skipped, though the outer object is still added even when every entry was null.
                val key = manuData.keyAt(i)
                if (data != null) {
                    val e = JsonArray()
                    data.forEach { e.add(it.toInt()) }
                    a.add(key.toString(), e)
                }
            }
            json.add(this.keys.manufacturerDataKey.value, a)
        }

        ScanRecordParser.toJsonArray(ScanRecordParser.serviceUuids(record))?.let {
            json.add(this.keys.serviceUuidsKey.value, it)
        }
        ScanRecordParser.toJsonArray(ScanRecordParser.solicitationUuids(record))?.let {
            json.add(this.keys.solicitationUuidsKey.value, it)
        }
        // The tx power level is stored as a plain integer property, not an array.
        ScanRecordParser.txPowerLevel(record)?.let { json.addProperty(this.keys.txPowerLevelKey.value, it.toInt()) }
        ScanRecordParser.toJsonObject(ScanRecordParser.serviceData(record))?.let {
            json.add(this.keys.serviceDataKey.value, it)
        }

        return json.toString()
    }
}
