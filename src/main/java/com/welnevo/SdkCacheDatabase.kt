package com.welnevo

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.util.concurrent.atomic.AtomicLong

/**
 * The SDK's cache database: the tables of [CacheTableMapper] (key values, broadcast receivers,
 * triggers, task stats, job results), written and read through the mappers.
 */
class SdkCacheDatabase(context: Context) : SQLiteOpenHelper(context, NAME, null, 1) {
    private val lastJobResultId = AtomicLong(-1)

    override fun onCreate(db: SQLiteDatabase) {
        TABLES.forEach { db.execSQL(CacheTableMapper(it).createSql) }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onCreate(db)
    }

    /** Stores a job's result under the next free id. */
    fun addJobResult(taskId: Long, taskName: String, jobType: String, data: String, timeInMillis: Long) {
        val mapper = CacheTableMapper(JOB_RESULTS)
        synchronized(lastJobResultId) {
            if (lastJobResultId.get() < 0) {
                readableDatabase.rawQuery("SELECT MAX(id) FROM ${mapper.tableName}", null).use {
                    lastJobResultId.set(if (it.moveToFirst()) it.getLong(0) else 0L)
                }
            }
            val entry = JobResultEntry(taskName, jobType, data, lastJobResultId.incrementAndGet(), taskId, timeInMillis)
            writableDatabase.insertOrThrow(mapper.tableName, null, mapper.toContentValues(entry))
        }
    }

    /** The stored results of one task, oldest first. */
    fun jobResults(taskName: String): List<JobResultEntry> {
        val mapper = CacheTableMapper(JOB_RESULTS)
        return readableDatabase.query(mapper.tableName, null, "task_name = ?", arrayOf(taskName), null, null, "id").use { cursor ->
            generateSequence { if (cursor.moveToNext()) mapper.fromCursor(cursor) as JobResultEntry else null }.toList()
        }
    }

    companion object {
        private const val NAME = "welnevo_cache.db"
        private const val JOB_RESULTS = 4
        private val TABLES = listOf(0, 1, 2, 3, JOB_RESULTS)
    }
}
