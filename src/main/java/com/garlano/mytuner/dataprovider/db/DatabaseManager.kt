/*
 * Makes sure the app's SQLite database file exists and passes a set of checks before a greenDAO
 * session is opened on it. initialize calls createOrUpdateDatabaseFile, which asks shouldCopyDb
 * for an InitErrorCode. On any code other than NO_ERRORS, it replaces the file with the copy
 * bundled in assets and checks again. Only after that does createSession open the database with
 * write-ahead logging and wrap it in a DaoSession. Rows of user_selected_entities and podcasts are
 * read from the old file before a copy and written into the new one, so they survive a
 * replacement. The SQLiteDatabase extensions at the end run the individual checks: version, server
 * timestamp, table presence and row counts, and a sample location query.
 */
package com.garlano.mytuner.dataprovider.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import com.garlano.mytuner.dataprovider.db.errors.InitErrorCode
import com.garlano.mytuner.dataprovider.db.errors.RadiosDatabaseException
import com.garlano.mytuner.dataprovider.db.greendao.DaoMaster
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.greendao.GDAOSettingsDao
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import timber.log.Timber

/**
 * Helper database connection class to manage lifecycle between sessions.
 */
object DatabaseManager {

    /**
     * Used both as the file name in the app's database directory and as the asset name copied
     * from, so the two must match.
     */
    const val DATABASE_NAME = "ituner.sqlite"

    /**
     * Rows of these two tables are carried from an old file into a freshly copied one by
     * loadMigrationCursors and saveMigrationCursors.
     */
    private const val TABLE_USER_SELECTED_ENTITIES = "user_selected_entities"
    private const val TABLE_PODCASTS = "podcasts"

    @Throws(RadiosDatabaseException::class)
    fun initialize(context: Context): DaoSession {
        Timber.d("Creating database file...")

        if (!createOrUpdateDatabaseFile(context)) {
            throw RadiosDatabaseException("Could not create database, check error logs for details")
        }

        Timber.d("Creating DaoSession...")
        return createSession(context)
    }

    private fun createSession(context: Context): DaoSession {
        // Check for leftovers of an improper database shutdown (process shutdown
        // during WAL writing) and open the database once to synchronize them.
        val dbFile = File(getDatabaseRawPath(context))
        val dbWALFile = File(dbFile.parentFile, "$DATABASE_NAME-wal")
        val dbSHMFile = File(dbFile.parentFile, "$DATABASE_NAME-shm")

        if (dbWALFile.exists() || dbSHMFile.exists()) {
            openDatabase(getDatabaseRawPath(context)).use {
                Timber.d("Synchronizing WAL from previous session...")
            }
            Timber.d("WAL from previous session completed. Database should be consistent after this.")
        }

        val db = DatabaseOpenHelper(context, DATABASE_NAME).writableDatabase
        db.enableWriteAheadLogging()
        // With WAL on, synchronous=NORMAL syncs at checkpoints rather than on every commit. This
        // trades some durability on power loss for write speed.
        db.execSQL("PRAGMA synchronous=NORMAL")
        db.execSQL("PRAGMA auto_vacuum=INCREMENTAL")
        return DaoMaster(db).newSession()
    }

    private fun logToCrashlytics(log: String) {
        FirebaseCrashlytics.getInstance().log("DatabaseManager: $log")
    }

    /**
     * @return true if database file is in updated state, otherwise false
     */
    private fun createOrUpdateDatabaseFile(context: Context): Boolean {
        // Only failures use up an attempt. A successful copy is checked once more, and that check
        // decides the result, so a copy that keeps failing the checks is not made again.
        var attempts = 2

        while (attempts > 0) {
            try {
                val databaseRawPath = getDatabaseRawPath(context)
                // The code is recomputed on each pass, so after a failed copy the next pass judges
                // whatever state the failure left on disk.
                val code = shouldCopyDb(databaseRawPath)
                Timber.d("shouldCopyDb() => $code")
                logToCrashlytics("shouldCopyDb() => $code")

                if (code != InitErrorCode.NO_ERRORS) {
                    val success = copyBundledDatabase(context, databaseRawPath)

                    if (!success) {
                        Timber.w("Database not initialized successfully, retrying...")
                        logToCrashlytics("Database not initialized successfully, retrying...")
                        --attempts
                        continue
                    } else {
                        Timber.d("Database replaced successfully")
                        logToCrashlytics("Database replaced successfully")
                        // Check the replaced database again
                        return shouldCopyDb(databaseRawPath) == InitErrorCode.NO_ERRORS
                    }
                }

                // Reached only when the existing file passed every check, so no copy is made.
                return true
            } catch (e: IOException) {
                // IOException and SQLiteException each use up an attempt. Any other exception type
                // propagates out through initialize.
                --attempts
                Timber.d(e, "Exception while initializing database")
                logToCrashlytics("Exception while initializing database => $e")
                continue
            } catch (e: SQLiteException) {
                --attempts
                Timber.d(e, "Exception while initializing database")
                logToCrashlytics("Exception while initializing database => $e")
                continue
            }
        }

        // Both attempts ended in an exception or a failed copy; initialize turns this into a
        // RadiosDatabaseException.
        return false
    }

    private fun getDatabaseRawPath(context: Context) = context.getDatabasePath(DATABASE_NAME).absolutePath

    /**
     * The checks run in order, and the first failure decides the code. For example, a file whose
     * stored version differs returns WRONG_SCHEMA before any table is inspected.
     */
    private fun shouldCopyDb(path: String): InitErrorCode {
        val dbExists = File(path).exists()
        if (!dbExists) return InitErrorCode.DB_MISSING

        var db: SQLiteDatabase? = null
        try {
            db = openDatabase(path)

            // getDatabaseVersion throws when the version row is missing or unparseable. That
            // exception is caught below and yields OTHER, not WRONG_SCHEMA.
            if (!db.isSchemaUpdated())  {
                return InitErrorCode.WRONG_SCHEMA
            }

            if (!db.isServerTimestampValid()) {
                return InitErrorCode.SETTINGS_ERROR
            }

            // If any of these checks fails, OTHER is returned and the file gets replaced.
            if (db.isTableCorrupted("radio") ||
                db.isTableCorrupted("radios_cities") ||
                db.isTableCorrupted("radios_genres") ||
                db.isTableCorrupted("country") ||
                db.isTableCorrupted("city") ||
                db.isTableCorrupted("state") ||
                db.isTableCorrupted("settings") ||
                !db.isGeolocationValid()
                ) {
                return InitErrorCode.OTHER
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return InitErrorCode.OTHER
        } finally {
            // Runs on every return path, including the early returns above, so the handle is
            // closed before the file can be replaced.
            db?.close()
        }

        return InitErrorCode.NO_ERRORS
    }

    /**
     * Order matters here. Old rows are read before the temp file is written, and written into the
     * temp file before it is renamed over the original, so the final file already holds them.
     */
    private fun copyBundledDatabase(context: Context, inOutDatabasePath: String): Boolean {
        var success = false

        // Load current cursors from tables which should migrate to the new database
        val migrationCursors = loadMigrationCursors(inOutDatabasePath)

        // Create empty temp database file and its parents, we'll copy into it
        val dbFile = File(inOutDatabasePath)
        // For ituner.sqlite the temp file is temp-ituner.sqlite in the same directory as the
        // target.
        val tempFilePath = File(dbFile.parent, "temp-" + dbFile.name).absolutePath
        val dbTempFile = File(tempFilePath)
        // Removes a temp file left by an earlier failed attempt. The delete result is not checked.
        dbTempFile.delete()
        dbTempFile.parentFile.mkdirs()
        dbTempFile.createNewFile()

        // Exceptions here reach createOrUpdateDatabaseFile, which counts them as a failed attempt;
        // the streams are closed either way.
        context.assets.open(DATABASE_NAME).use { sourceFile ->
            FileOutputStream(tempFilePath).buffered(DEFAULT_BUFFER_SIZE).use { targetFile ->
                sourceFile.copyTo(targetFile, DEFAULT_BUFFER_SIZE * 16)
            }
        }

        // Verify validity of copied file
        success = checkCopiedDatabaseSize(dbTempFile, context)

        // Save tables which should migrate to new database
        saveMigrationCursors(tempFilePath, migrationCursors)

        // Returning here leaves the original file untouched. The temp file is deleted again on the
        // next copy attempt.
        if (!success) return success

        // These results are only logged, and success stays true whatever they return. The recheck
        // in createOrUpdateDatabaseFile then decides the outcome.
        logCopy("Deleted old database? " + dbFile.delete())
        logCopy("Created parent dirs? " + dbFile.parentFile.mkdirs())
        logCopy("Created empty database file? " + dbFile.createNewFile())
        logCopy("Renaming final database? " + dbTempFile.renameTo(dbFile))

        return success
    }

    /**
     * Compares only the byte counts of the asset and the temp file, not their content. For
     * example, a copy cut short gives a smaller count and returns false.
     */
    private fun checkCopiedDatabaseSize(copiedFile: File, context: Context): Boolean {
        val sourceFileBytes = try {
            context.assets.open(DATABASE_NAME).use { it.countBytes() }
        } catch (e: Exception) {
            Timber.e("Error counting bytes")
            e.printStackTrace()
            return false
        }

        val copiedFileBytes = try {
            copiedFile.inputStream().buffered().use { it.countBytes() }
        } catch (e: Exception) {
            Timber.e("Error counting bytes")
            e.printStackTrace()
            return false
        }

        return try {
            sourceFileBytes == copiedFileBytes
        } catch (e: Exception) {
            Timber.e("Error counting bytes")
            e.printStackTrace()
            false
        }
    }

    /**
     * Consumes the stream to its end in 128 KiB reads and sums the number of bytes each read
     * returns.
     */
    private fun InputStream.countBytes(): Int {
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE * 16)
        var total = 0
        while (true) {
            val read = read(buffer)
            if (read == -1) {
                return total
            }
            total += read
        }
    }

    private fun logCopy(log: String) {
        Timber.v(log)
        logToCrashlytics(log)
    }

    /**
     * Opens an existing file read-write with WAL. There is no create flag, so a missing path makes
     * this throw.
     */
    private fun openDatabase(databasePath: String): SQLiteDatabase {
        return SQLiteDatabase.openDatabase(
            databasePath,
            null,
            SQLiteDatabase.OPEN_READWRITE or SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING
        )
    }

    /**
     * Each table is read in its own try, so a file lacking one table still returns the other's
     * rows. A table that failed to read is absent from the map rather than mapped to an empty
     * list.
     */
    private fun loadMigrationCursors(dbPath: String): HashMap<String, List<ContentValues>> {
        if (!File(dbPath).exists()) {
            return hashMapOf()
        }

        val loadedData = HashMap<String, List<ContentValues>>()

        try {
            val db = openDatabase(dbPath)

            try {
                val cursor = db.query(TABLE_USER_SELECTED_ENTITIES, arrayOf("*"), null, null, null, null, null)
                loadedData[TABLE_USER_SELECTED_ENTITIES] = cursor.use { loadDataFromCursor(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                val cursor = db.query(TABLE_PODCASTS, arrayOf("*"), null, null, null, null, null)
                loadedData[TABLE_PODCASTS] = cursor.use { loadDataFromCursor(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            db.close()
        } catch (e: Exception) {
            Timber.e(e, "Exception loadMigrationCursors")
        }

        return loadedData
    }

    /**
     * Every column is read with getString, so numbers are carried as text. Whether they become
     * numbers again on insert depends on the target column's affinity.
     */
    private fun loadDataFromCursor(cursor: Cursor?): List<ContentValues> {
        if (cursor == null) {
            return emptyList()
        } else {
            val cachedData = ArrayList<ContentValues>()
            // On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped
            // and an empty list is returned.
            cursor.moveToFirst()

            while (!cursor.isAfterLast) {
                val contentValues = ContentValues()

                val numberOfColumns = cursor.columnCount
                for (i in 0 until numberOfColumns) {
                    contentValues.put(cursor.getColumnName(i), cursor.getString(i))
                }

                cachedData.add(contentValues)
                cursor.moveToNext()
            }

            return cachedData
        }
    }

    /**
     * replace lets a migrated row overwrite a bundled row that conflicts with it on a unique key.
     * Failures on single rows are swallowed, so one bad row does not stop the others.
     */
    private fun saveMigrationCursors(dbPath: String, migrationData: HashMap<String, List<ContentValues>>) {
        if (migrationData.isEmpty()) return

        try {
            val db = openDatabase(dbPath)

            for (tableName in migrationData.keys) {
                for (values in migrationData.getValue(tableName)) {
                    try {
                        db.replace(tableName, null, values)
                        Timber.d("saving table: $tableName")
                    } catch (e: Throwable) {
                    }
                }
            }

            db.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

private fun SQLiteDatabase.getDatabaseVersion(): Int {
    var cursor: Cursor? = null
    try {
        cursor = this.rawQuery(
                "SELECT value FROM settings " +
                        "WHERE key LIKE 'setting_key.database_version'",
                null
        )
        // An empty result makes getString throw. The exception is logged and rethrown to
        // shouldCopyDb.
        cursor!!.moveToFirst()

        val dbVersionNumbers = cursor!!.getString(0).split(".")
        var dbVersion = 0
        val trailingZeroes = 3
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
    // This is an exact match, so any other packed version, lower or higher, makes shouldCopyDb
    // return WRONG_SCHEMA.
    return this.getDatabaseVersion() == 1048000
}

/**
 * True only when the server-timestamp settings row exists and its value, read as a long, is above
 * 0. A missing row, a zero value or any error gives false.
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
 * A table counts as corrupted when it is absent or has no rows. Both helpers also answer true when
 * their query fails.
 */
internal fun SQLiteDatabase.isTableCorrupted(tableName: String): Boolean {
    return when {
        this.isTableMissing(tableName) -> true
        this.isTableEmpty(tableName) -> true
        else -> false
    }
}

/**
 * The table name is bound as a LIKE pattern. A null cursor or any exception is treated as a
 * missing table.
 */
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
        // A table name cannot be a bound parameter, so it is single-quoted with inner quotes
        // doubled. SQLite accepts a quoted string in this position as an identifier.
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
        // The box spans 20 degrees on each side of the point: latitude 21.15851 to 61.15851,
        // longitude -28.633609 to 11.366391. min and max clamp latitude to ±90 but leave these
        // values unchanged.
        val maxLatitude = min(61.15851, 90.0)
        val minLatitude = max(21.15851, -90.0)
        val maxLongitude = 11.366391
        val minLongutide = -28.633609
        val currentLatitude = 41.15851
        val currentLongitude = -8.633609
        // cos²(41.15851°) is about 0.567. In the ORDER BY it scales the squared longitude
        // difference, so east-west offsets weigh less than north-south ones.
        val latitudeMultiplier = cos(Math.toRadians(currentLatitude)).pow(2)

        // Bound as strings in ?1 to ?7 order. The numbered placeholders let ?5 and ?6 be reused in
        // the ORDER BY.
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
        // The result of moveToFirst is ignored, so a query that runs but finds no rows still
        // yields true. Only an exception, such as one from a missing table or column, gives false.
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
