/*
 * Implements BackupFrequency by gating each network request on NetworkChecker. The two load
 * methods first check whether networking is disabled, then whether a connection is available, and
 * only then run a loader. The outcome is folded into a TopsMenuLocalArtists: success becomes
 * FilterSelectedId and failure becomes ItemListProgressBar carrying the throwable.
 */
package com.garlano.mytunerlib.backend

import android.app.Application
import android.content.Context
import com.garlano.mytunerlib.BackupFrequency
import com.garlano.mytunerlib.FilterSelectedId
import com.garlano.mytunerlib.FilterSelectedName
import com.garlano.mytunerlib.ItemListProgressBar
import com.garlano.mytunerlib.TopsMenuLocalArtists
import com.garlano.mytunerlib.connectivity.ListLoader
import com.garlano.mytunerlib.connectivity.NetworkChecker
import com.garlano.mytunerlib.connectivity.StatusLoader
import com.garlano.mytunerlib.flow2.QueueStateException
import com.garlano.mytunerlib.location.ErrorState2
import com.garlano.mytunerlib.location.db.LoadSuccess
import com.garlano.mytunerlib.net.errors.http.exceptions.NetworkUnavailableException
import com.garlano.mytunerlib.sync.state.flags.SyncStatus

object DefaultBackupFrequency : BackupFrequency {
    override fun radioProgramming(application: Application) {
        NetworkChecker.radioProgramming(application)
    }

    override suspend fun clickedPlayStop(context: Context, playerUrl: String?): TopsMenuLocalArtists {
        // Order matters: a disabled checker yields QueueStateException even when the network is
        // up, and the loader is never built in either failure case.
        val result = when {
            NetworkChecker.isDisabled -> ErrorState2(QueueStateException())
            !NetworkChecker.isAvailable(context) -> ErrorState2(NetworkUnavailableException())
            else -> StatusLoader(context, playerUrl).invoke()
        }
        // Success keeps only appOpenedByReminder and addProgramReminder from result.value, and any
        // other fields are dropped.
        return when (result) {
            is LoadSuccess -> FilterSelectedId(result.value.appOpenedByReminder, result.value.addProgramReminder)
            is ErrorState2 -> ItemListProgressBar(result.throwable)
        }
    }

    override suspend fun errorDescription(context: Context, appOpenedByReminder: Int, addProgramReminder: List<Int>, playerUrl: String?, statsEvents: FilterSelectedName?): TopsMenuLocalArtists {
        val result = when {
            NetworkChecker.isDisabled -> ErrorState2(QueueStateException())
            !NetworkChecker.isAvailable(context) -> ErrorState2(NetworkUnavailableException())
            else -> ListLoader(appOpenedByReminder, context, playerUrl, addProgramReminder) { statsEvents?.remindersChannel(it) }.invoke()
        }
        return when (result) {
            is LoadSuccess -> FilterSelectedId(result.value.appOpenedByReminder, result.value.addProgramReminder)
            is ErrorState2 -> ItemListProgressBar(result.throwable)
        }
    }

    override suspend fun appOpenedByCalendarSubscription(context: Context): String {
        // The flag is true when a sync is running, networking is disabled or no connection is
        // available. For example, it is true during any sync even with the network up.
        return NetworkChecker.fetchToken(context, SyncStatus.isSyncing() || NetworkChecker.isDisabled || !NetworkChecker.isAvailable(context))
    }

    override suspend fun clickedEqualizer(context: Context): Int {
        // Same flag as the token call, built from the same three checks.
        return NetworkChecker.fetchStatusCode(context, SyncStatus.isSyncing() || NetworkChecker.isDisabled || !NetworkChecker.isAvailable(context))
    }

    override suspend fun bundleExtraType(context: Context): Boolean {
        // Skips the disabled and availability checks that the other methods use.
        return NetworkChecker.isBlocked(context)
    }
}
