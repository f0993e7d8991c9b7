/*
 * Reads and records events for songs heard on a radio. AppSongEvent wraps a greenDAO row with
 * read-through properties and can be built directly. The companion functions are static for Java
 * callers. reportEvent measures the time from the song's metadata start to now. It marks the event
 * as zapping when the listener acted within 15 seconds, then stores the start and end as
 * server-formatted dates.
 */
package com.garlano.mytuner.dataprovider.db.objects

import android.util.Log
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppSongEvent
import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers
import java.util.Date
import java.util.concurrent.TimeUnit

class AppSongEvent(private val event: GDAOAppSongEvent) {
    val id get() = event.id.toLong()
    val endDate get() = event.end_date
    val metadata get() = event.metadata
    val radio get() = event.radio.toLong()
    val song get() = event.song.toLong()
    val startDate get() = event.start_date
    val wasZapping get() = event.was_zapping

    fun hasIncreasedVolume() = event.increased_volume

    companion object {
        @JvmStatic
        fun deleteAll(dbSession: DaoSession) {
            dbSession.gdaoAppSongEventDao.deleteAll()
        }

        @JvmStatic
        fun getAll(daoSession: DaoSession): List<AppSongEvent>? {
            val dbList = daoSession.gdaoAppSongEventDao.loadAll()
            return dbList?.map {
                AppSongEvent(it)
            }
        }

        @JvmStatic
        fun reportEvent(
            daoSession: DaoSession,
            radioId: Long,
            songId: Long,
            rawMetadata: String,
            actionTaken: Boolean,
            increasedVolume: Boolean,
            metadataStartDate: Date
        ) {
            Log.d("AppSongEvent", "reporting event: radioId=$radioId  songId=$songId  actionTaken=$actionTaken  increasedVolume=$increasedVolume  rawMetadata=$rawMetadata")

            val currentDate = DateTimeHelpers.getCurrentDate()

            val elapsedTimeMs = currentDate.time - metadataStartDate.time
            // toSeconds truncates, so 15,999 ms gives 15 and still counts as zapping, while 16,000
            // ms gives 16. A start date later than now gives a negative value, which also passes
            // the 15-second test.
            val elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsedTimeMs)

                val event =
                    GDAOAppSongEvent().apply {
                        radio = radioId
                        song = songId
                        metadata = rawMetadata
                        was_zapping = actionTaken && (elapsedSeconds <= 15)
                        increased_volume = increasedVolume
                        start_date = DateTimeHelpers.formatDateToServer(metadataStartDate)
                        end_date = DateTimeHelpers.formatDateToServer(currentDate)
                    }

                // This is a plain insert, while the other event types use insertOrReplace.
                daoSession.gdaoAppSongEventDao.insert(event)
        }
    }
}
