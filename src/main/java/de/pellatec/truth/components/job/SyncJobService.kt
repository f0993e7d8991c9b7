package de.pellatec.truth.components.job

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.content.pm.PackageManager
import com.tappx.ads.s9
import de.pellatec.truth.ApiClient
import de.pellatec.truth.ApiResult
import de.pellatec.truth.BluetoothBatchStore
import de.pellatec.truth.CellBatchStore
import de.pellatec.truth.DataType
import de.pellatec.truth.LocationHandler
import de.pellatec.truth.Prefs
import de.pellatec.truth.ScopeSingleton
import de.pellatec.truth.Setting2Parser
import kotlinx.coroutines.launch

/** The periodic job that sends the stored location batch, cell scans and Bluetooth devices to the server. */
class SyncJobService : JobService() {

    override fun onStartJob(params: JobParameters): Boolean {
        ScopeSingleton.scopeHolder.scope.launch {
            val sent = runCatching { send(applicationContext) }.getOrDefault(false)
            jobFinished(params, !sent)
        }
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean = true

    companion object {
        /**
         * Sends the stored cell scans, the stored Bluetooth devices, then the stored location batch; on an answer each is dropped
         * and its send time kept, and the location answer's geo result saved. True when there was
         * nothing to send or the sends succeeded.
         */
        fun send(context: Context): Boolean {
            val prefs = Prefs(context)
            val batch = prefs.preferences.getString(LocationHandler.K_BATCH, null)
            val cells = prefs.preferences.getString(CellBatchStore.K_CELL_BATCH, null)
            val devices = prefs.preferences.getString(BluetoothBatchStore.K_BLUETOOTH_BATCH, null)
            if (batch == null && cells == null && devices == null) return true
            val client = ApiClient(endpoint(context))
            setting(context, "geotruth.api.port", "de.pellatec.truth.API_PORT")?.toInt()?.let { port ->
                client.lazyClientBuilder.addInterceptor { chain ->
                    chain.proceed(chain.request().newBuilder().url(chain.request().url.newBuilder().port(port).build()).build())
                }
            }
            if (cells != null) {
                if (client.sendEncryptedRequest("POST", "cells", cells, emptyMap(), null) !is ApiResult.Success) return false
                CellBatchStore(context).drop(cells)
                prefs.setLastSent(System.currentTimeMillis(), DataType.CELL)
            }
            if (devices != null) {
                if (client.sendEncryptedRequest("POST", "bluetooth", devices, emptyMap(), null) !is ApiResult.Success) return false
                BluetoothBatchStore(context).drop(devices)
            }
            if (batch == null) return true
            val result = client.sendEncryptedRequest("POST", "locations", batch, emptyMap(), null)
            if (result !is ApiResult.Success) return false
            prefs.preferences.edit().remove(LocationHandler.K_BATCH).commit()
            prefs.setLastSent(System.currentTimeMillis(), DataType.LOCATION)
            result.body?.let(Setting2Parser::parse)?.let(prefs::saveGeoResult)
            return true
        }

        /**
         * The server's host, public key and API key: settings in the app's manifest meta-data, each
         * overridden by a system property of the same role (geotruth.api.host, .public_key, .key).
         */
        private fun endpoint(context: Context): s9 = s9(
            setting(context, "geotruth.api.host", "de.pellatec.truth.API_HOST"),
            setting(context, "geotruth.api.public_key", "de.pellatec.truth.PUBLIC_KEY"),
            setting(context, "geotruth.api.key", "de.pellatec.truth.API_KEY"),
        )

        /** A system property, else the manifest meta-data; the port, when neither is set, is https' own. */
        private fun setting(context: Context, property: String, metaData: String): String? =
            System.getProperty(property) ?: context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.get(metaData)?.toString()
    }
}
