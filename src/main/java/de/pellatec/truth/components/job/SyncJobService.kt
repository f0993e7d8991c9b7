package de.pellatec.truth.components.job

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.content.pm.PackageManager
import com.tappx.ads.s9
import de.pellatec.truth.ApiClient
import de.pellatec.truth.ApiResult
import de.pellatec.truth.DataType
import de.pellatec.truth.LocationHandler
import de.pellatec.truth.Prefs
import de.pellatec.truth.ScopeSingleton
import de.pellatec.truth.Setting2Parser
import kotlinx.coroutines.launch

/** The periodic job that sends the stored location batch to the server. */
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
         * Sends the stored batch; on an answer the batch is dropped, the send time kept and the
         * returned geo result saved. True when there was nothing to send or the send succeeded.
         */
        fun send(context: Context): Boolean {
            val prefs = Prefs(context)
            val batch = prefs.preferences.getString(LocationHandler.K_BATCH, null) ?: return true
            val result = ApiClient(endpoint(context)).sendEncryptedRequest("POST", "locations", batch, emptyMap(), null)
            if (result !is ApiResult.Success) return false
            prefs.preferences.edit().remove(LocationHandler.K_BATCH).commit()
            prefs.setLastSent(System.currentTimeMillis(), DataType.LOCATION)
            result.body?.let(Setting2Parser::parse)?.let(prefs::saveGeoResult)
            return true
        }

        /** The server's host, public key and API key: settings in the app's manifest meta-data. */
        private fun endpoint(context: Context): s9 {
            val meta = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
            return s9(
                meta?.getString("de.pellatec.truth.API_HOST"),
                meta?.getString("de.pellatec.truth.PUBLIC_KEY"),
                meta?.getString("de.pellatec.truth.API_KEY"),
            )
        }
    }
}
