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
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import timber.log.Timber

/**
 * Helper database connection class to manage lifecycle between sessions.
 */
object DatabaseManager {

    const val DATABASE_NAME = "ituner.sqlite"

    private const val TABLE_USER_SELECTED_ENTITIES = "user_selected_entities"
    private const val TABLE_PODCASTS = "podcasts"

    @Throws(RadiosDatabaseException::class)
    fun initialize(context: Context): DaoSession {
        Timber.d("Creating database file...")

        // Throws when both attempts at a valid file fail.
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

        // Opening and closing the file once before the helper opens it lets SQLite fold any
        // leftover -wal or -shm data into the main file.
        if (dbWALFile.exists() || dbSHMFile.exists()) {
            openDatabase(getDatabaseRawPath(context)).use {
                Timber.d("Synchronizing WAL from previous session...")
            }
            Timber.d("WAL from previous session completed. Database should be consistent after this.")
        }

        val db = DatabaseOpenHelper(context, DATABASE_NAME).writableDatabase
        db.enableWriteAheadLogging()
        db.execSQL("PRAGMA synchronous=NORMAL")
        // auto_vacuum takes effect on an existing database only after a VACUUM; on its own this
        // only records the mode.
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
        // Only failures use up an attempt. A successful copy loops back without using one, so the
        // new file is checked again. If it keeps failing the checks, each pass copies again and
        // the loop does not end.
        var attempts = 2

        while (attempts > 0) {
            try {
                val databaseRawPath = getDatabaseRawPath(context)
                val code = shouldCopyDb(databaseRawPath)
                Timber.d("shouldCopyDb() => $code")
                logToCrashlytics("shouldCopyDb() => $code")

                // Any result other than NO_ERRORS, including OTHER from an exception while
                // checking, replaces the file with the bundled copy.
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
                        continue
                    }
                }

                return true
            } catch (e: IOException) {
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

        return false
    }

    private fun getDatabaseRawPath(context: Context) = context.getDatabasePath(DATABASE_NAME).absolutePath

    private fun shouldCopyDb(path: String): InitErrorCode {
        val dbExists = File(path).exists()
        if (!dbExists) return InitErrorCode.DB_MISSING

        var db: SQLiteDatabase? = null
        try {
            db = openDatabase(path)

            if (!isSchemaUpdated(db))  {
                return InitErrorCode.WRONG_SCHEMA
            }

            if (!isServerTimestampValid(db)) {
                return InitErrorCode.SETTINGS_ERROR
            }

            // If any of these checks fails, NO_ERRORS is returned and the file is kept without a
            // copy, the same as when all checks pass.
            if (isTableCorrupted(db, "radio") ||
                isTableCorrupted(db, "radios_cities") ||
                isTableCorrupted(db, "radios_genres") ||
                isTableCorrupted(db, "country") ||
                isTableCorrupted(db, "city") ||
                isTableCorrupted(db, "state") ||
                isTableCorrupted(db, "settings") ||
                !isGeolocationValid(db)
                ) {
                return InitErrorCode.NO_ERRORS
            }
        } catch (e: Exception) {
            // Any failure while opening or checking, including a file that is not a database,
            // gives OTHER, so the file gets replaced.
            e.printStackTrace()
            return InitErrorCode.OTHER
        } finally {
            db?.close()
        }

        return InitErrorCode.NO_ERRORS
    }

    private fun copyBundledDatabase(context: Context, inOutDatabasePath: String): Boolean {
        var success = false

        // Load current cursors from tables which should migrate to the new database
        val migrationCursors = loadMigrationCursors(inOutDatabasePath)

        // Create empty temp database file and its parents, we'll copy into it
        val dbFile = File(inOutDatabasePath)
        val tempFilePath = File(dbFile.parent, "temp-" + dbFile.name).absolutePath
        val dbTempFile = File(tempFilePath)
        // A temp file left from an earlier failed run is dropped first, so the copy always starts
        // from an empty file.
        dbTempFile.delete()
        dbTempFile.parentFile.mkdirs()
        dbTempFile.createNewFile()

        val sourceFile = context.assets.open(DATABASE_NAME)
        val targetFile = FileOutputStream(tempFilePath).buffered(DEFAULT_BUFFER_SIZE)
        // Exceptions here reach createOrUpdateDatabaseFile, which counts them as a failed attempt;
        // the streams are closed only on success.
        sourceFile.copyTo(targetFile, DEFAULT_BUFFER_SIZE * 16)

        targetFile.close()
        sourceFile.close()

        // Verify validity of copied file
        success = checkCopiedDatabaseSize(dbTempFile, context)

        // Save tables which should migrate to new database
        saveMigrationCursors(tempFilePath, migrationCursors)

        // On a size mismatch the old database stays in place and the temp file is left behind.
        if (!success) return success

        logCopy("Deleted old database? " + dbFile.delete())
        logCopy("Created parent dirs? " + dbFile.parentFile.mkdirs())
        logCopy("Created empty database file? " + dbFile.createNewFile())
        // The old file is deleted before the rename, and each step only logs its result. If the
        // rename fails, no database is left, and the next check reports DB_MISSING.
        logCopy("Renaming final database? " + dbTempFile.renameTo(dbFile))

        return success
    }

    private fun checkCopiedDatabaseSize(copiedFile: File, context: Context): Boolean {
        val sourceFileBytes = try {
            // The bundled asset is read again to get its length, because the asset stream does not
            // report a reliable size up front.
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
     * Reads the whole stream to the end and returns the number of bytes. The Int total would
     * overflow past 2 GiB.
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
     * Opens read-write with WAL, matching the mode the session uses, so no leftover -wal file is
     * ignored.
     */
    private fun openDatabase(databasePath: String): SQLiteDatabase {
        return SQLiteDatabase.openDatabase(
            databasePath,
            null,
            SQLiteDatabase.OPEN_READWRITE or SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING
        )
    }

    private fun loadMigrationCursors(dbPath: String): HashMap<String, List<ContentValues>> {
        if (!File(dbPath).exists()) {
            return hashMapOf()
        }

        val loadedData = HashMap<String, List<ContentValues>>()

        try {
            val db = openDatabase(dbPath)

            try {
                // Each table is read on its own, so a missing table in the old file skips only
                // that table.
                val cursor = db.query(TABLE_USER_SELECTED_ENTITIES, arrayOf("*"), null, null, null, null, null)
                loadedData[TABLE_USER_SELECTED_ENTITIES] = loadDataFromCursor(cursor)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                val cursor = db.query(TABLE_PODCASTS, arrayOf("*"), null, null, null, null, null)
                loadedData[TABLE_PODCASTS] = loadDataFromCursor(cursor)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            db.close()
        } catch (e: Exception) {
            Timber.e(e, "Exception loadMigrationCursors")
        }

        return loadedData
    }

    private fun loadDataFromCursor(cursor: Cursor?): List<ContentValues> {
        if (cursor == null) {
            return emptyList()
        } else {
            val cachedData = ArrayList<ContentValues>()
            cursor.moveToFirst()

            while (!cursor.isAfterLast) {
                val contentValues = ContentValues()

                val numberOfColumns = cursor.columnCount
                for (i in 0 until numberOfColumns) {
                    // Every value is copied as a string, so storing it back relies on SQLite type
                    // affinity in the target columns. Blobs are not kept.
                    contentValues.put(cursor.getColumnName(i), cursor.getString(i))
                }

                cachedData.add(contentValues)
                cursor.moveToNext()
            }

            return cachedData
        }
    }

    private fun saveMigrationCursors(dbPath: String, migrationData: HashMap<String, List<ContentValues>>) {
        if (migrationData.isEmpty()) return

        try {
            val db = openDatabase(dbPath)

            for (tableName in migrationData.keys) {
                for (values in migrationData.getValue(tableName)) {
                    try {
                        // replace() overwrites bundled rows that share a key with a saved row. A
                        // row that fails is skipped without a log, so the other rows still get
                        // through.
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
