/*
 * Gives read-only access to stored radio playback events and records new ones. Each instance wraps
 * a greenDAO row. Its properties read that row on every access, and the private constructor means
 * instances only come from getAll. The two report functions share one path: they skip a stream id
 * of -1 or an id with no Stream row, set the wrapper's end date to now, and format the start, end
 * and play dates for the server. They then insert or replace a row whose success flag, and error
 * fields, tell the outcome.
 */
package com.garlano.mytuner.dataprovider.db.objects

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppPlaybackEvent
import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers

class AppPlaybackEvent private constructor(private val dbAppPlaybackEvent: GDAOAppPlaybackEvent) {
    val endDate get() = dbAppPlaybackEvent.end_date
    val errorDescription get() = dbAppPlaybackEvent.error_description
    val playDate get() = dbAppPlaybackEvent.play_date
    val source get() = dbAppPlaybackEvent.source
    val startDate get() = dbAppPlaybackEvent.start_date

    val metadata get() = dbAppPlaybackEvent.metadata
    val radio get() = dbAppPlaybackEvent.radio.toLong()
    val stream get() = dbAppPlaybackEvent.stream.toLong()
    val success get() = dbAppPlaybackEvent.success

    companion object {
        fun deleteAll(dbSession: DaoSession) {
            dbSession.gdaoAppPlaybackEventDao.deleteAll()
        }

        /**
         * Returns null when the DAO returns null. Null rows are dropped instead of being wrapped.
         */
        fun getAll(daoSession: DaoSession): List<AppPlaybackEvent>? {
            return daoSession.gdaoAppPlaybackEventDao.loadAll()
                    ?.mapNotNull { dbEvent -> dbEvent?.let { AppPlaybackEvent(it) } }
        }

        /** Report an event for playing a radio station which ended with an error */
        fun reportStreamError(
            streamWrapper: StreamWrapper,
            daoSession: DaoSession,
            domain: String,
            description: String,
            statisticsOpenSource: String
        ) {
            val streamId = streamWrapper.streamId
            // A stream id of -1 means no stream is known, so no event is recorded.
            if (streamId == -1L) {
                return
            }

            // If the stream is not in the database, nothing is recorded. Its radio id is needed
            // for the event row.
            val stream = Stream.get(daoSession, streamId) ?: return

            // This check comes before setEndDateToNow, so a wrapper that did not fail keeps its
            // end date unchanged.
            if (!streamWrapper.didFail()) {
                return
            }

            // This changes the caller's wrapper, and it must run before the formatting below so
            // that end_date holds the time of this report.
            streamWrapper.setEndDateToNow()

            val formattedStartDate = DateTimeHelpers.formatDateToServer(streamWrapper.startDate)
            val formattedEndDate = DateTimeHelpers.formatDateToServer(streamWrapper.endDate)
            val formattedPlayDate = DateTimeHelpers.formatDateToServer(streamWrapper.playDate)

            val event = GDAOAppPlaybackEvent().apply {
                // error_code is always empty. Only the domain and description passed in describe
                // the error.
                this.error_code = ""
                this.error_domain = domain
                this.error_description = description
                this.stream = streamId
                this.success = false
                this.radio = stream.radio
                this.start_date = formattedStartDate
                this.end_date = formattedEndDate
                // When the play date formats to an empty string, the start date is stored as the
                // play date instead.
                this.play_date = when {
                    formattedPlayDate != "" -> formattedPlayDate
                    else -> formattedStartDate
                }
                this.metadata = streamWrapper.hasMetadata()
                this.source = statisticsOpenSource
            }
            daoSession.gdaoAppPlaybackEventDao.insertOrReplace(event)
        }

        /**
         * Unlike reportStreamError, this does not check didFail, so any wrapper with a known
         * stream is recorded as a success.
         */
        fun reportStreamSuccess(
            streamWrapper: StreamWrapper,
            daoSession: DaoSession,
            statisticsOpenSource: String
        ) {

            val streamId = streamWrapper.streamId
            if (streamId == -1L) {
                return
            }

            val stream = Stream.get(daoSession, streamId) ?: return

            streamWrapper.setEndDateToNow()

            val formattedStartDate = DateTimeHelpers.formatDateToServer(streamWrapper.startDate)
            val formattedEndDate = DateTimeHelpers.formatDateToServer(streamWrapper.endDate)
            val formattedPlayDate = DateTimeHelpers.formatDateToServer(streamWrapper.playDate)

            val event = GDAOAppPlaybackEvent().apply {
                this.error_code = ""
                // Every error field is empty and success is true, which marks the row as a clean
                // playback.
                this.error_domain = ""
                this.error_description = ""
                this.stream = streamId
                this.success = true
                this.radio = stream.radio
                this.start_date = formattedStartDate
                this.end_date = formattedEndDate
                this.play_date = when {
                    formattedPlayDate != "" -> formattedPlayDate
                    else -> formattedStartDate
                }
                this.metadata = streamWrapper.hasMetadata()
                this.source = statisticsOpenSource
            }
            daoSession.gdaoAppPlaybackEventDao.insertOrReplace(event)
        }
    }
}
