package de.pellatec.truth

import android.content.Context
import com.garlano.mytunerlib.data.model.ble.scan.batch.ScanBatch
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** Keeps the Bluetooth devices seen since the last send, as one JSON array under [K_BLUETOOTH_BATCH]. */
class BluetoothBatchStore(context: Context) {
    private val prefs = Prefs(context)

    fun save(records: List<ScanBatch>) {
        if (records.isEmpty()) return
        synchronized(BluetoothBatchStore) {
            val batch = prefs.preferences.getString(K_BLUETOOTH_BATCH, null)
                ?.let { runCatching { JsonParser.parseString(it).asJsonArray }.getOrNull() }
                ?: JsonArray()
            records.forEach { batch.add(serialize(it)) }
            prefs.preferences.edit().putString(K_BLUETOOTH_BATCH, batch.toString()).commit()
        }
    }

    /** Drops the stored batch once sent, unless a device was added since [sent] was read. */
    fun drop(sent: String) {
        synchronized(BluetoothBatchStore) {
            if (prefs.preferences.getString(K_BLUETOOTH_BATCH, null) == sent) {
                prefs.preferences.edit().remove(K_BLUETOOTH_BATCH).commit()
            }
        }
    }

    private fun serialize(record: ScanBatch): JsonObject = JsonObject().apply {
        addProperty("address", record.address)
        record.name?.let { addProperty("name", it) }
        record.deviceType?.let { addProperty("type", it) }
        record.rssi?.let { addProperty("rssi", it) }
        addProperty("classic", record.classic)
        addProperty("found", record.foundTime)
        addProperty("scan_start", record.scanInitialTime)
        addProperty("timestamp", record.timestamp)
    }

    companion object {
        const val K_BLUETOOTH_BATCH = "bluetooth-batch-key"
    }
}
