/*
 * Reads each kind of stored statistics event through greenDAO and turns it into maps keyed by the
 * JSON names the stats upload sends. Every function returns null rather than an empty list when
 * its table is empty. API.sendStatistics relies on that both to skip the upload and to pick the
 * tables it clears. Each row becomes one map, except usage events, which are folded into one map
 * per session.
 */
package com.garlano.mytuner.dataprovider.api

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.objects.AppPlaybackEvent
import com.garlano.mytuner.dataprovider.db.objects.AppPodcastEvent
import com.garlano.mytuner.dataprovider.db.objects.AppSongEvent
import com.garlano.mytuner.dataprovider.db.objects.AppUsageEvent
import com.garlano.mytuner.dataprovider.db.objects.AppVolumeChange

object APIUtils {

    fun getAllPlaybackEvents(daoSession: DaoSession): List<HashMap<String, Any?>>? {

        // getAll may give null or an empty list; both lead to null.
        val allPlaybackEvents = AppPlaybackEvent.getAll(daoSession)
        if (allPlaybackEvents.isNullOrEmpty()) {
            return null
        }

        val arrayList = ArrayList<HashMap<String, Any?>>()
        for (playbackEventEntity in allPlaybackEvents) {

            val playbackEventMap = HashMap<String, Any?>()
            playbackEventMap["radio_id"] = playbackEventEntity.radio
            playbackEventMap["stream_id"] = playbackEventEntity.stream
            playbackEventMap["success"] = playbackEventEntity.success
            playbackEventMap["start_date"] = playbackEventEntity.startDate
            playbackEventMap["end_date"] = playbackEventEntity.endDate
            // The stored play date is sent under the connecting_date key.
            playbackEventMap["connecting_date"] = playbackEventEntity.playDate
            playbackEventMap["error_description"] = playbackEventEntity.errorDescription
            playbackEventMap["has_metadata"] = playbackEventEntity.metadata
            playbackEventMap["source"] = playbackEventEntity.source

            arrayList.add(playbackEventMap)
        }
        return arrayList
    }

    fun getAllPodcastEvents(daoSession: DaoSession): List<HashMap<String, Any?>>? {

        val allPodcastEvents = AppPodcastEvent.getAll(daoSession)
        if (allPodcastEvents.isNullOrEmpty()) {
            return null
        }

        val arrayList = ArrayList<HashMap<String, Any?>>()
        for (podcastEventEntity in allPodcastEvents) {

            val podcastEventMap = HashMap<String, Any?>()
            podcastEventMap["podcast_id"] = podcastEventEntity.podcastId
            podcastEventMap["episode_id"] = podcastEventEntity.episodeId
            podcastEventMap["start_date"] = podcastEventEntity.startDate
            podcastEventMap["connecting_date"] = podcastEventEntity.playDate
            podcastEventMap["time_played"] = podcastEventEntity.timePlayed
            podcastEventMap["success"] = podcastEventEntity.success

            arrayList.add(podcastEventMap)
        }
        return arrayList
    }

    fun getAllSongEvents(daoSession: DaoSession): List<HashMap<String, Any?>>? {

        val allSongEvents = AppSongEvent.getAll(daoSession)
        if (allSongEvents.isNullOrEmpty()) {
            return null
        }
        val arrayList = ArrayList<HashMap<String, Any?>>()

        for (songEventEntity in allSongEvents) {
            val songEventMap = HashMap<String, Any?>()
            songEventMap["radio_id"] = songEventEntity.radio
            songEventMap["song_id"] = songEventEntity.song
            songEventMap["start_date"] = songEventEntity.startDate
            songEventMap["end_date"] = songEventEntity.endDate
            songEventMap["was_zapping"] = songEventEntity.wasZapping
            songEventMap["metadata"] = songEventEntity.metadata
            // Taken from the hasIncreasedVolume() method rather than from a field.
            songEventMap["increased_volume"] = songEventEntity.hasIncreasedVolume()

            arrayList.add(songEventMap)

        }

        return arrayList
    }

    /**
     * A startup event sets start_date and any other event sets end_date, with a later event of the
     * same kind overwriting the earlier one. E.g. s1 startup at 100, s1 end at 250 and s2 end at
     * 300 give one map {start_date 100, end_date 250}; s2 has no start and is dropped.
     */
    fun getAllUsageEvents(daoSession: DaoSession): List<HashMap<String, Any?>>? {

        val allUsageEvents = AppUsageEvent.getAll(daoSession)
        if (allUsageEvents.isNullOrEmpty()) {
            return null
        }
        val sessionsById = HashMap<String, HashMap<String, Any?>>()

        val result = ArrayList<HashMap<String, Any?>>()
        for (usageEvent in allUsageEvents) {
            val sessionId = usageEvent.getSessionId()
            // The same map object is reused for later events of that session and is updated in
            // place.
            var session: HashMap<String, Any?> = sessionsById[sessionId] ?: HashMap()

            if (usageEvent.getStartup()) {
                session["start_date"] = usageEvent.getDate()
            } else {
                // A stored date of "0" is sent as an explicit null end_date.
                if (usageEvent.getDate() == "0") {
                    session["end_date"] = null
                } else {
                    session["end_date"] = usageEvent.getDate()
                }
            }
            sessionsById[sessionId] = session
        }

        // Only sessions that have a start date are reported
        for (session in sessionsById.values) {
            if (session.containsKey("start_date")) {
                result.add(session)
            }
        }

        // Order follows HashMap iteration, not event order. The list may be empty when no session
        // has a startup event, unlike the null returned for an empty table.
        return result
    }

    fun getAllVolumeChangeEvents(daoSession: DaoSession): List<HashMap<String, Any?>>? {

        val allVolumeChanges = AppVolumeChange.getAll(daoSession)
        // Here getAll is used as non-null; only an empty result gives null.
        if (allVolumeChanges.isEmpty()) {
            return null
        }
        val arrayList = ArrayList<HashMap<String, Any?>>()

        for (volumeEntity in allVolumeChanges) {
            val startDate = volumeEntity.startDate
            val startVolume = volumeEntity.startVolume
            val endVolume = volumeEntity.endVolume

            val songEventMap = HashMap<String, Any?>()
            songEventMap["start_date"] = startDate
            songEventMap["start_volume"] = startVolume
            songEventMap["end_volume"] = endVolume

            arrayList.add(songEventMap)

        }
        return arrayList
    }


}
