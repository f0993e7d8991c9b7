@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package de.pellatec.truth

import android.os.StatFs
import com.welnevo.StorageStats
import java.io.File
import kotlinx.coroutines.CompletionHandler

/**
 * Bound function references picked by [classId]: 0 hands a throwable to a [ThrowableHandler],
 * 1 and 2 give the free and total bytes of a directory's volume (0 when the path is no directory),
 * any other id forwards to a completion handler.
 */
class StorageQueryReference(private val receiver: Any, private val classId: Int) : Function1<Any?, Any?> {
    /**
     * Each id casts receiver and arg to its own types; a mismatch throws ClassCastException.
     */
    override fun invoke(arg: Any?): Any? = when (classId) {
        0 -> (receiver as ThrowableHandler).handle(arg as Throwable)
        1 -> freeBytes(arg as String)
        2 -> totalBytes(arg as String)
        else -> (receiver as CompletionHandler).invoke(arg as Throwable?)
    }

    private fun freeBytes(path: String): Long {
        val stats = receiver as StorageStats
        // A path that does not exist or is not a directory gives 0 instead of letting StatFs fail.
        val stat = File(path).takeIf { it.isDirectory }?.let { StatFs(path) } ?: return 0L
        // The Long getters avoid Int overflow on large volumes; the Int forms are widened before
        // multiplying.
        return if (stats.versionCheck.useLongBlocks()) {
            stat.availableBlocksLong * stat.blockSizeLong
        } else {
            @Suppress("DEPRECATION")
            stat.availableBlocks.toLong() * stat.blockSize.toLong()
        }
    }

    private fun totalBytes(path: String): Long {
        val stats = receiver as StorageStats
        val stat = File(path).takeIf { it.isDirectory }?.let { StatFs(path) } ?: return 0L
        return if (stats.versionCheck.useLongBlocks()) {
            // Total size counts every block, not just the blocks available to the app.
            stat.blockCountLong * stat.blockSizeLong
        } else {
            @Suppress("DEPRECATION")
            stat.blockCount.toLong() * stat.blockSize.toLong()
        }
    }
}
