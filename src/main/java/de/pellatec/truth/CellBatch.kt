package de.pellatec.truth

import android.content.Context
import android.os.Build
import android.telephony.CellIdentity
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoTdscdma
import android.telephony.CellInfoWcdma
import android.telephony.CellIdentityNr
import com.garlano.mytunerlib.cell.CellScan
import com.garlano.mytunerlib.cell2.GsmMncLookup
import com.garlano.mytunerlib.cell2.LteMncLookup
import com.garlano.mytunerlib.cell2.NrMncLookup
import com.garlano.mytunerlib.cell2.TdscdmaMncLookup
import com.garlano.mytunerlib.cell2.WcdmaMncLookup
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** Keeps the cell scans collected since the last send, as one JSON array under [K_CELL_BATCH]. */
class CellBatchStore(context: Context) {
    private val prefs = Prefs(context)

    /** Adds a scan to the stored batch; a scan without cells adds nothing. */
    fun save(scan: Collection<CellInfo>) {
        if (scan !is CellScan || scan.isEmpty()) return
        synchronized(CellBatchStore) {
            val batch = prefs.preferences.getString(K_CELL_BATCH, null)
                ?.let { runCatching { JsonParser.parseString(it).asJsonArray }.getOrNull() }
                ?: JsonArray()
            batch.add(CellScanSerializer.serialize(scan))
            prefs.preferences.edit().putString(K_CELL_BATCH, batch.toString()).commit()
        }
    }

    /** Drops the stored batch once sent, unless a scan was added since [sent] was read. */
    fun drop(sent: String) {
        synchronized(CellBatchStore) {
            if (prefs.preferences.getString(K_CELL_BATCH, null) == sent) {
                prefs.preferences.edit().remove(K_CELL_BATCH).commit()
            }
        }
    }

    companion object {
        const val K_CELL_BATCH = "cell-batch-key"
    }
}

/** A scan as the server takes it: time, source id and each cell's network and signal. */
object CellScanSerializer {
    fun serialize(scan: CellScan): JsonObject = JsonObject().apply {
        addProperty("timestamp", scan.timestamp)
        addProperty("source", scan.source.id)
        add("cells", JsonArray().apply { scan.forEach { add(cell(it)) } })
    }

    private fun cell(info: CellInfo): JsonObject = JsonObject().apply {
        addProperty("registered", info.isRegistered)
        when (info) {
            is CellInfoGsm -> info.cellIdentity.let {
                network("gsm", it, runCatching { GsmMncLookup(it)(it) }.getOrNull())
                addProperty("cid", it.cid)
                addProperty("lac", it.lac)
                addProperty("dbm", info.cellSignalStrength.dbm)
            }
            is CellInfoLte -> info.cellIdentity.let {
                network("lte", it, runCatching { LteMncLookup(it)(it) }.getOrNull())
                addProperty("cid", it.ci)
                addProperty("tac", it.tac)
                addProperty("dbm", info.cellSignalStrength.dbm)
            }
            is CellInfoWcdma -> info.cellIdentity.let {
                network("wcdma", it, runCatching { WcdmaMncLookup(it)(it) }.getOrNull())
                addProperty("cid", it.cid)
                addProperty("lac", it.lac)
                addProperty("dbm", info.cellSignalStrength.dbm)
            }
            is CellInfoCdma -> info.cellIdentity.let {
                addProperty("type", "cdma")
                addProperty("cid", it.basestationId)
                addProperty("nid", it.networkId)
                addProperty("sid", it.systemId)
                addProperty("dbm", info.cellSignalStrength.dbm)
            }
            else -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                when (info) {
                    is CellInfoTdscdma -> info.cellIdentity.let {
                        network("tdscdma", it, runCatching { TdscdmaMncLookup(it)(it) as String? }.getOrNull())
                        addProperty("cid", it.cid)
                        addProperty("lac", it.lac)
                        addProperty("dbm", info.cellSignalStrength.dbm)
                    }
                    is CellInfoNr -> (info.cellIdentity as CellIdentityNr).let {
                        network("nr", it, runCatching { NrMncLookup(it)(it) as String? }.getOrNull())
                        addProperty("cid", it.nci)
                        addProperty("tac", it.tac)
                        addProperty("dbm", info.cellSignalStrength.dbm)
                    }
                }
            }
        }
    }

    private fun JsonObject.network(type: String, identity: CellIdentity, mnc: String?) {
        addProperty("type", type)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val mcc = when (identity) {
                is android.telephony.CellIdentityGsm -> identity.mccString
                is android.telephony.CellIdentityLte -> identity.mccString
                is android.telephony.CellIdentityWcdma -> identity.mccString
                is android.telephony.CellIdentityTdscdma -> identity.mccString
                else -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && identity is CellIdentityNr) identity.mccString else null
            }
            mcc?.let { addProperty("mcc", it) }
        }
        mnc?.let { addProperty("mnc", it) }
    }
}
