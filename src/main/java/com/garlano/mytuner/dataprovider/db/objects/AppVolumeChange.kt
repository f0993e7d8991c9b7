/*
 * Saves and reads volume-change records. getAll turns each stored row into an immutable Event
 * holding its id, its start date as stored text, and its start and end volumes. Every call uses
 * the DaoSession that the caller passes in.
 */
package com.garlano.mytuner.dataprovider.db.objects

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppVolumeChangeEvent
import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers
import java.util.Date

object AppVolumeChange {

  data class Event(
      val id: Long,
      val startDate: String,
      val startVolume: Float,
      val endVolume: Float
  )

  @JvmStatic
  fun deleteAll(session: DaoSession) {
    session.getGDAOAppVolumeChangeEventDao().deleteAll()
  }

  @JvmStatic
  fun getAll(session: DaoSession): List<Event> {
    return session.getGDAOAppVolumeChangeEventDao().loadAll()
        .map { toDomain(it) }
  }

  @JvmStatic
  fun reportEvent(session: DaoSession, startDate: Date, startVolume: Float, endVolume: Float) {
    val e = GDAOAppVolumeChangeEvent()
    // The start date is kept in the form produced by formatDateToServer, and getAll returns it as
    // that same string.
    e.start_date = DateTimeHelpers.formatDateToServer(startDate)
    e.start_volume = startVolume
    e.end_volume = endVolume
    session.getGDAOAppVolumeChangeEventDao().insert(e)
  }

  private fun toDomain(it: GDAOAppVolumeChangeEvent): Event = Event(
      it.id.toLong(),
      it.start_date,
      it.start_volume,
      it.end_volume
  )
}
