package com.garlano.mytuner.dataprovider.db

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.garlano.mytuner.dataprovider.db.greendao.GDAOSettingsDao
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import timber.log.Timber

/**
 * Reads the stored dotted version string and packs it into one integer, three decimal digits per
 * part. Any failure is logged and rethrown.
 */
private fun SQLiteDatabase.getDatabaseVersion(): Int {
    var cursor: Cursor? = null
    try {
        cursor = this.rawQuery(
                "SELECT value FROM settings " +
                        "WHERE key LIKE 'setting_key.database_version'",
                null
        )
        cursor!!.moveToFirst()

        val dbVersionNumbers = cursor!!.getString(0).split(".")
        var dbVersion = 0
        val trailingZeroes = 3
        // At least three parts are always packed, so a missing part counts as zero. For example
        // "1.48" becomes 1*1000000 + 48*1000 + 0 = 1048000.
        for (idx in 0 until Math.max(trailingZeroes, dbVersionNumbers.size)) {
            dbVersion *= 1000
            dbVersion += dbVersionNumbers.getOrNull(idx)?.toInt() ?: 0
        }

        return dbVersion
    } catch (e: Exception) {
        Timber.e(e, "Unexpected error while retrieving version")
        throw e
    } finally {
        cursor?.close()
    }
}

internal fun SQLiteDatabase.isSchemaUpdated(): Boolean {
    // The packed form of version 1.48.0. Only an exact match counts as updated, so any other
    // version, older or newer, fails.
    return this.getDatabaseVersion() == 1048000
}

/**
 * Only a stored timestamp above zero counts as valid. A missing row, a missing table or any query
 * error all give false.
 */
internal fun SQLiteDatabase.isServerTimestampValid(): Boolean {
    var isOk = false

    val columns = arrayOf(GDAOSettingsDao.Properties.Value.columnName)
    val whereArgs = arrayOf("setting_key.server_timestamp")

    try {
        query("settings", columns, GDAOSettingsDao.Properties.Key.columnName + "=?",
                whereArgs, null, null, null, null).use {
            isOk = it.moveToFirst() && it.getLong(0) > 0
        }
    } catch (ignored: Throwable) {
    }

    return isOk
}

/**
 * A table counts as corrupted when it is absent or has no rows. Both checks treat their own errors
 * as corruption.
 */
internal fun SQLiteDatabase.isTableCorrupted(tableName: String): Boolean {
    return when {
        this.isTableMissing(tableName) -> true
        this.isTableEmpty(tableName) -> true
        else -> false
    }
}

private fun SQLiteDatabase.isTableMissing(tableName: String): Boolean {
    try {
        return this.rawQuery(
                "SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name LIKE ?",
                arrayOf(tableName)
        )?.use {
            return@use it.count == 0
        } ?: return true
    } catch (ignored: Exception) {
    }
    return true
}

private fun SQLiteDatabase.isTableEmpty(tableName: String): Boolean {
    try {
        // Single quotes in the name are doubled so that it stays one quoted identifier inside the
        // SQL text.
        return this.rawQuery("SELECT COUNT(*) FROM '${tableName.replace("'", "''")}'", null)
                ?.use {
                    return@use if (it.moveToFirst()) {
                        it.getInt(0) == 0
                    } else {
                        true
                    }
                } ?: return true
    } catch (ignored: Exception) {
    }
    return true
}

// Runs a nearest-cities query around a fixed point to check that the location tables are usable
internal fun SQLiteDatabase.isGeolocationValid(): Boolean {
    var isOk = false

    var cursor: Cursor? = null

    try {
        // The box spans 20 degrees on each side of the reference point. The min and max clamp the
        // latitude to the valid range of -90 to 90.
        val maxLatitude = min(61.15851, 90.0)
        val minLatitude = max(21.15851, -90.0)
        val maxLongitude = 11.366391
        val minLongutide = -28.633609
        val currentLatitude = 41.15851
        val currentLongitude = -8.633609
        // The squared cosine of the latitude scales the longitude distance, because degrees of
        // longitude shrink away from the equator.
        val latitudeMultiplier = cos(Math.toRadians(currentLatitude)).pow(2)

        val queryArgs =
            arrayOf(
                minLatitude,
                maxLatitude,
                minLongutide,
                maxLongitude,
                currentLatitude,
                currentLongitude,
                latitudeMultiplier
            ).map { it.toString() }
                .toTypedArray()

        cursor = this.rawQuery(
            (
                "SELECT r.id, c.name || CASE WHEN rc.frequency!='' THEN ' - ' || rc.frequency ELSE '' END\n" +
                    "         FROM radio r\n" +
                    "         INNER JOIN radios_cities rc ON rc.radio=r.id\n" +
                    "         INNER JOIN city c ON rc.city=c.id\n" +
                    "         WHERE NOT r.hidden\n" +
                    "             AND c.latitude>?1\n" +
                    "             AND c.latitude<?2\n" +
                    "             AND c.longitude>?3\n" +
                    "             AND c.longitude<?4\n" +
                    "         ORDER BY (ABS(?5-c.latitude) * ABS(?5-c.latitude)) + (ABS(?6-c.longitude) * ABS(?6-c.longitude)) * ?7 ASC, r.ord ASC\n" +
                    "         LIMIT 20"
                ),
                queryArgs
            )
        // Only a query that prepares and runs without throwing matters here. An empty result still
        // counts as valid.
        cursor!!.moveToFirst()
        isOk = true
    } catch (e: Exception) {
        Timber.d("Error validation Geolocation")
        e.printStackTrace()
    } finally {
        cursor?.close()
    }

    return isOk
}
