/*
 * Truncates the app's own SQLite database on purpose so that recovery from a damaged file can be
 * tested. corruptDB copies the database file in 1 KB blocks to a sibling file and stops after a
 * random block limit. It then deletes the original and renames the cut-short copy into its place.
 * randomCorruptDB runs this on about half of its calls and logs any failure instead of throwing
 * it.
 */
package com.garlano.mytuner.dataprovider.db

import android.app.Activity
import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.regex.Pattern
import kotlin.random.Random
import timber.log.Timber

object TestDatabaseManager {

    @Throws(IOException::class)
    fun corruptDB(context: Context) {
        val db = context.getDatabasePath("ituner.sqlite")
        val dbPath = db.absolutePath

        // The sibling path swaps the file name inside the full path, e.g.
        // .../databases/ituner.sqlite becomes .../databases/ituner2.sqlite.
        val corruptDBPath =
            Pattern.compile("ituner.sqlite").matcher(dbPath).replaceAll("ituner2.sqlite")

        val dbFile = File(dbPath)
        // With no database file there is nothing to copy, so the method returns before it opens
        // any stream.
        if (!dbFile.exists()) {
            // nothing to corrupt when there is no database yet
            Timber.d("Original database doesn't exist, skipping corruptDB()")
            return
        }

        Timber.d("Corrupting DB")

        val istream = FileInputStream(File(dbPath))
        val ostream = FileOutputStream(File(corruptDBPath).apply { this.createNewFile() })

        var count: Int
        val buffer = ByteArray(1024)
        var copyWasCorrupted = false
        var counter = 0
        // The limit is a block count from 90 to 132, not a percentage. The copy therefore keeps at
        // most the first 90 to 132 KB of the database.
        val corruptAfterPercent = 90 + Random.nextInt(43)
        // read returns -1 at end of file, which ends the loop. A short final block is written with
        // its real count.
        while (istream.read(buffer).also { count = it } > 0) {
            // The counter is incremented before the check, so exactly corruptAfterPercent blocks
            // are written. With a limit of 100 and a 200 KB file, blocks 1 to 100 are copied and
            // the 101st read breaks the loop. A file at or below the limit is copied whole, and
            // copyWasCorrupted stays false.
            if (++counter > corruptAfterPercent) {
                copyWasCorrupted = true
                break
            }
            ostream.write(buffer, 0, count)
        }
        Timber.d("copy was corrupted? $copyWasCorrupted at $counter")
        // Both streams are closed before the delete and rename below, so the copy is fully written
        // when it takes the original's place.
        ostream.close()
        istream.close()

        // Replace the original db file
        dbFile.delete()
        dbFile.parentFile.mkdirs()
        dbFile.createNewFile()

        // Rename the duplicated corrupt DB to the original's name
        File(corruptDBPath).renameTo(dbFile)
    }

    /**
     * Random.nextInt(100) < 50 holds for 0 to 49, which is half of the values. Any exception from
     * corruptDB, including IOException, is logged as a warning and never reaches the caller.
     */
    fun randomCorruptDB(activity: Activity) {
        try {
            when {
                Random.nextInt(100) < 50 -> {
                    corruptDB(activity)
                }
            }
        } catch (e: Exception) {
            Timber.w(e, "Error corrupting DB")
        }
    }
}
