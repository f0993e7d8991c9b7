/*
 * Builds a starting ScanRequest for the app and supplies the process-wide SessionRepository.
 * buildVersionedState stamps the current time, the package version name and the package name, and
 * attaches the given cache key. getOrCreateLocked returns the stored instance or constructs one
 * from the application context. createState then waits on that instance's ready signal before
 * handing it back.
 */
package com.garlano.mytunerlib.session.store

import android.content.Context
import com.garlano.mytunerlib.cache.key.CacheKey
import com.garlano.mytunerlib.coroutines.state.SessionStore
import com.garlano.mytunerlib.core.ScanRequest
import com.garlano.mytunerlib.database.options.BooleanFlag
import com.garlano.mytunerlib.database.options.entities.AppSettings
import com.garlano.mytunerlib.database.options.entities.config.TimeWindowConfig
import com.garlano.mytunerlib.database.options.entities.config.markers.SettingsData
import com.garlano.mytunerlib.codes.ScanSettings
import com.garlano.mytunerlib.config.values.AppVersionInfo
import com.garlano.mytunerlib.config.values.ConfigValues
import com.garlano.mytunerlib.connectivity.SyncConfig
import com.garlano.mytunerlib.core.PlayerSettings
import com.garlano.mytunerlib.utils.android.compat.getPackageInfoCompat
import kotlinx.coroutines.sync.withLock

/**
 * Creates and caches the shared [SessionRepository] instance.
 * Creation is guarded by the repository's mutex, with the cached instance checked
 * both before and after acquiring it.
 */
internal class RemoteConfigLoader {
    companion object {
        internal fun buildVersionedState(context: Context, cacheKey: CacheKey): ScanRequest {
            // The version name becomes an empty string if the package manager is null, versionName
            // is null, or any Exception is thrown during the lookup.
            val packVer = try {
                val pm = context.packageManager
                pm?.getPackageInfoCompat(context.packageName, 0)?.versionName ?: ""
            } catch (e: Exception) {
                ""
            }
            // Only the timestamp, version info, the package name in AppSettings and the cache key
            // carry data here. Every other settings object is built with null in each field.
            return ScanRequest(
                System.currentTimeMillis(),
                AppVersionInfo(packVer, context.packageName),
                BooleanFlag(null),
                ScanSettings(null, null, null, null),
                AppSettings(null, null, null, null, null, null, null, null, null, null, context.packageName),
                PlayerSettings(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null),
                SettingsData(null, null, null, null, null, null, null, null, null, null, null, null, null, null),
                ConfigValues(null, null, null, null, null, null, null),
                TimeWindowConfig(null, null, null),
                SyncConfig(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null),
                cacheKey,
            )
        }
    }

    /**
     * The arguments only matter on the call that creates the instance. Later calls return the
     * existing repository and ignore them.
     */
    suspend fun getOrCreateLocked(
        context: Context,
        networkEnabled: Boolean = false,
        syncOnInit: Boolean = true,
        storage: SessionStore? = SessionStore(context = context.applicationContext)
    ): SessionRepository = SessionRepository.instance ?: SessionRepository.lock.withLock {
        // The re-check under the lock stops two callers that both passed the first check from each
        // constructing a repository. The instance is stored before the lock is released.
        SessionRepository.instance
            ?: SessionRepository(context.applicationContext, networkEnabled, syncOnInit, storage)
                .also { SessionRepository.instance = it }
    }

    suspend fun createState(context: Context): SessionRepository {
        val ins = getOrCreateLocked(context)
        // The caller gets the repository only after its ready signal completes.
        ins.ready.await()
        return ins
    }
}
