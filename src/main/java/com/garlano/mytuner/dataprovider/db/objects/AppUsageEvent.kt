/*
 * Wraps stored app-usage rows, each holding a session id, a date string and a startup flag.
 * Companion functions write start and end markers, load every row, or clear the table, all through
 * a DaoSession that the caller passes in. Because the constructor is private, instances come only
 * from getAll.
 */
package com.garlano.mytuner.dataprovider.db.objects

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppUsageEvent
import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers
import java.util.Date

/**
 * The wrapped row is read on each getter call, so values always match the loaded row.
 */
class AppUsageEvent private constructor(private val dbAppUsageEvent: GDAOAppUsageEvent) {

  val id: Long
    get() = dbAppUsageEvent.id.toLong()

  fun getDate(): String {
    return dbAppUsageEvent.date
  }

  fun getSessionId(): String {
    return dbAppUsageEvent.session_id
  }

  fun getStartup(): Boolean {
    return dbAppUsageEvent.startup
  }

  companion object {


    /**
     * Same as createSessionStartupEvent except that startup is false.
     */
    fun createSessionEndEvent(session: DaoSession, sessionId: String, date: Date) {
      val appStartupEvent = GDAOAppUsageEvent()
      appStartupEvent.session_id = sessionId
      // The Date is stored as text in the form produced by formatDateToServer.
      appStartupEvent.date = DateTimeHelpers.formatDateToServer(date)
      appStartupEvent.startup = false
      session.getGDAOAppUsageEventDao().insert(appStartupEvent)
    }


    fun createSessionStartupEvent(session: DaoSession, sessionId: String, date: Date) {
      val appStartupEvent = GDAOAppUsageEvent()
      appStartupEvent.session_id = sessionId
      appStartupEvent.date = DateTimeHelpers.formatDateToServer(date)
      appStartupEvent.startup = true
      session.getGDAOAppUsageEventDao().insert(appStartupEvent)
    }


    fun deleteAll(session: DaoSession) {
      session.getGDAOAppUsageEventDao().deleteAll()
    }


    fun getAll(session: DaoSession): List<AppUsageEvent>? {
      // A null result from loadAll gives null, while an empty table gives an empty list; null
      // entries are skipped in the loop.
      val dbAppSessions = session.getGDAOAppUsageEventDao().loadAll()?: return null
      val appUsageSessions = ArrayList<AppUsageEvent>()
      for (dbItem in dbAppSessions)
        dbItem?.let { appUsageSessions.add(AppUsageEvent(it)) }
      return appUsageSessions
    }
  }

}
