/*
 * Decides whether a throwable raised around the encrypted database should be handled as
 * recoverable, checking in a fixed order: certain error types, then device build properties and
 * marker files, then message substrings tied to specific exception classes, and finally the retry
 * check in ApiErrors. The first check that matches returns true, and false comes back only when
 * every check fails. The substrings come from TextFormatter, so matching depends on that class's
 * output.
 */
package com.garlano.mytunerlib.database.recovery

import android.database.CursorWindowAllocationException
import android.os.Build
import com.garlano.mytunerlib.sync.ApiErrors
import com.garlano.mytunerlib.sync.ClassLoadException
import com.garlano.mytunerlib.util.errors.NullCheckException
import com.garlano.mytunerlib.text.TextFormatter
import net.sqlcipher.database.SQLiteDatabaseCorruptException
import net.sqlcipher.database.SQLiteDiskIOException
import net.sqlcipher.database.SQLiteException
import net.sqlcipher.database.SupportFactory
import java.io.File
import java.util.concurrent.TimeoutException

internal class DatabaseErrorClassifier {

    val messageMatcher: TextFormatter = TextFormatter()
    val cursorChecker: ApiErrors = ApiErrors()

    fun isRecoverable(throwable: Throwable): Boolean {
        if (throwable is UnsatisfiedLinkError) return true
        if (throwable is NullCheckException) return true
        if (throwable is ClassLoadException) return true

        // Build properties and marker files; any match counts as recoverable
        val isDeviceFlagged = runCatching {
            val product = Build.PRODUCT
            val hardware = Build.HARDWARE
            val matchesHardware = product != null && hardware != null && (
                    product.contains(DeviceMarkers.productMarker()) ||
                            hardware.contains(DeviceMarkers.hardwareMarker()) ||
                            hardware.contains(DeviceMarkers.altHardwareMarker())
                    )
            val tags = Build.TAGS

            (!matchesHardware && tags != null && tags.contains(DeviceMarkers.tagsMarker())) ||
                    File(DeviceMarkers.markerFilePath()).exists() ||
                    (!matchesHardware && File(DeviceMarkers.altMarkerFilePath()).exists())
        }.getOrNull()

        if (isDeviceFlagged == true) return true

        val sdkInt = Build.VERSION.SDK_INT
        // A null message falls back to toString, so the class name text can also match the
        // substrings.
        val msg = throwable.message ?: throwable.toString()

        if (throwable is TimeoutException && msg.contains(messageMatcher.buildLongText())) return true
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU && throwable is CursorWindowAllocationException) return true
        if (throwable is IllegalStateException &&
            msg.contains(messageMatcher.headerLine()) &&
            msg.contains(messageMatcher.shortDescription())
        ) return true

        // Probes for the SQLCipher exception class by name; if it cannot be loaded, any platform
        // SQLiteException is treated as recoverable instead of only the message-specific SQLCipher
        // cases.
        val isSqlcipherFound = runCatching {
            Class.forName(SupportFactory::class.java.canonicalName!!.replace("SupportFactory", "SQLiteException"))
        }.isSuccess

        if (isSqlcipherFound) {
            val isSqlCipherException = throwable is SQLiteException
            if (isSqlCipherException && msg.contains(messageMatcher.fullDescription())) return true
            if (isSqlCipherException && msg.contains(messageMatcher.buildAltText())) return true
            if (isSqlCipherException && msg.contains(messageMatcher.buildShortText())) return true
            if (isSqlCipherException && msg.contains(messageMatcher.titleLine())) return true
            if (throwable is SQLiteDatabaseCorruptException && msg.contains(messageMatcher.longDescription())) return true
            if (throwable is SQLiteDiskIOException && msg.contains(messageMatcher.upperHeader())) return true
        } else {
            if (throwable is android.database.sqlite.SQLiteException) return true
        }

        if (cursorChecker.isRetryable(throwable)) return true

        return false
    }
}
