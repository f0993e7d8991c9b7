package com.garlano.mytunerlib

import android.app.Application
import android.content.Context

/**
 * The SDK's calls that TopsMenuNewSongs hands on; DefaultBackupFrequency answers them. A null
 * player URL means the default endpoint.
 */
interface BackupFrequency {
    fun radioProgramming(application: Application)

    suspend fun clickedPlayStop(context: Context, playerUrl: String? = null): TopsMenuLocalArtists

    suspend fun errorDescription(
        context: Context,
        appOpenedByReminder: Int,
        addProgramReminder: List<Int>,
        playerUrl: String? = null,
        statsEvents: FilterSelectedName? = null,
    ): TopsMenuLocalArtists

    suspend fun appOpenedByCalendarSubscription(context: Context): String

    suspend fun clickedEqualizer(context: Context): Int

    suspend fun bundleExtraType(context: Context): Boolean
}
