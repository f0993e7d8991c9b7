/*
 * Reads and records podcast playback events. Each AppPodcastEvent copies its greenDAO row's values
 * once, at construction, so later changes to the row are not seen. getAll returns an empty list
 * rather than null. Both report functions need the episode's start date. On error, a missing play
 * date falls back to the start date. A success needs both dates and also stores the time played in
 * whole seconds.
 */
package com.garlano.mytuner.dataprovider.db.objects

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppPodcastEvent
import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers

class AppPodcastEvent private constructor(dbEvent: GDAOAppPodcastEvent) {
    val id = dbEvent.id.toLong()
    val podcastId = dbEvent.podcast
    val episodeId = dbEvent.episode
    val timePlayed = dbEvent.time_played
    val startDate = dbEvent.start_date
    val playDate = dbEvent.play_date
    val success = dbEvent.success

    companion object {
        fun deleteAll(dbSession: DaoSession) {
            dbSession.gdaoAppPodcastEventDao.deleteAll()
        }

        fun getAll(daoSession: DaoSession): List<AppPodcastEvent> {
            return daoSession.gdaoAppPodcastEventDao.loadAll()
                    ?.mapNotNull { dbEvent -> dbEvent?.let { AppPodcastEvent(it) } }
                    ?: emptyList()
        }

        /** Report an event for playing a podcast episode which ended with an error */
        fun reportPodcastError(episode: PodcastEpisode, daoSession: DaoSession) {
            // A null start date leaves currentDate null, and then no error event is written.
            val currentDate =
                episode.startDate?.let { DateTimeHelpers.formatDateToServer(episode.startDate) }
            val playDate = episode.playDate?.let { DateTimeHelpers.formatDateToServer(episode.playDate) } ?: currentDate

            // The error row has no time_played. The play date is the formatted play date, or the
            // start date when the episode has none.
            currentDate?.let {
                val event = GDAOAppPodcastEvent().apply {
                    podcast = episode.podcastId
                    this.episode = episode.episodeId
                    success = false
                    start_date = currentDate
                    play_date = playDate
                }
                daoSession.gdaoAppPodcastEventDao.insertOrReplace(event)
            }
        }

        fun reportPodcastSuccess(episode: PodcastEpisode, daoSession: DaoSession, timePlayedMs: Long) {
            val currentDate =
                episode.startDate?.let { DateTimeHelpers.formatDateToServer(episode.startDate) }
            val playDate =
                episode.playDate?.let { DateTimeHelpers.formatDateToServer(episode.playDate) }

            // Either date missing ends the call silently. Unlike the error path, there is no
            // fallback to the start date.
            currentDate?:return

            playDate?:return

            val event = GDAOAppPodcastEvent().apply {
                podcast = episode.podcastId
                this.episode = episode.episodeId
                // Integer division truncates, e.g. 90,500 ms is stored as 90 seconds.
                time_played = timePlayedMs / 1000
                start_date = currentDate
                play_date = playDate
                success = true
            }
            daoSession.gdaoAppPodcastEventDao.insertOrReplace(event)
        }
    }
}
