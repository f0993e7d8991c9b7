package p.haeg.mediation

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import com.appharbr.sdk.engine.AdSdk
import android.os.Looper
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.util.zip.GZIPInputStream
import java.util.zip.InflaterInputStream

/** Thread and class-presence helpers the SDK's insides share. */
object AppUtils {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Whether the app's process (named packageName) runs in the foreground; no context or package
     * counts as not.
     */
    @JvmStatic
    fun isAppInForeground(context: Context?, packageName: String?): Boolean {
        if (context == null || packageName == null) return false
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        return activityManager.runningAppProcesses?.any {
            it.processName == packageName &&
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } == true
    }

    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /** Runs the task later on the main thread. */
    @JvmStatic
    fun postToMainThread(task: Runnable) {
        mainHandler.post(task)
    }

    @JvmStatic
    fun post(task: Runnable) = postToMainThread(task)

    /** Runs the task on the main thread after the delay (none: at its loop's next turn). */
    @JvmStatic
    @JvmOverloads
    fun runDelayed(task: Runnable, delayMs: Long = 0L) {
        mainHandler.postDelayed(task, delayMs)
    }

    /** Runs the task now when on the main thread, else posts it there. */
    @JvmStatic
    fun runOnMainThread(task: Runnable) {
        if (isMainThread()) task.run() else postToMainThread(task)
    }

    /** Runs the task, logging instead of throwing what it throws. */
    @JvmStatic
    fun executeSafely(task: Runnable) {
        try {
            task.run()
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    /** Whether the app holds this permission. */
    @JvmStatic
    fun hasPermission(context: Context?, permission: String): Boolean =
        context?.checkCallingOrSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED

    /** Whether the activity in front is of the named class. */
    @JvmStatic
    fun isActivityOnTop(className: String): Boolean =
        ActivityProvider.getCurrentActivity()?.javaClass?.name == className

    /** Whether a class of this name can be loaded, so an optional ad SDK is present. */
    @JvmStatic
    fun classExists(className: String): Boolean = try {
        Class.forName(className)
        true
    } catch (e: ClassNotFoundException) {
        false
    } catch (e: LinkageError) {
        false
    }

    /** The part of text from start to end, clamped to its bounds; null text gives "". */
    @JvmStatic
    fun safeSubstring(text: String?, start: Int, end: Int): String {
        if (text == null) return ""
        val from = start.coerceIn(0, text.length)
        val to = if (end < 0) text.length else end.coerceIn(from, text.length)
        return text.substring(from, to)
    }

    /** Whether the configuration lets the SDK check this ad network; no list allows none. */
    @JvmStatic
    fun isSdkAllowed(enabledAdSdks: Collection<AdSdk>?, adSdk: AdSdk): Boolean =
        enabledAdSdks?.contains(adSdk) == true

    /** A boxed primitive (number, boolean, character): a value a reflection search doesn't enter. */
    @JvmStatic
    fun isBasicValue(value: Any?): Boolean = value is Number || value is Boolean || value is Char

    /**
     * A type a reflection search for URLs skips: a primitive, boxed primitive or enum holds no URL;
     * [searched] (the text type the search reads) is never skipped.
     */
    @JvmStatic
    fun isComplexType(type: Class<*>, searched: Class<*>): Boolean =
        type != searched && (type.isPrimitive || type.isEnum || Number::class.java.isAssignableFrom(type) ||
            type == java.lang.Boolean::class.java || type == java.lang.Character::class.java)

    /** The URLs a text names (the SDK's URL pattern). */
    @JvmStatic
    fun extractUrlsFromString(text: String?): Set<String> =
        UrlExtractor.extractUrls(text, AdSdkRegistry.getInstance().getUrlPattern())

    @JvmStatic
    fun stackTraceToString(throwable: Throwable): String {
        val writer = StringWriter()
        throwable.printStackTrace(PrintWriter(writer))
        return writer.toString()
    }

    /** The UTF-8 text a Base64 value carries; a null value gives null. */
    @JvmStatic
    fun decodeBase64(encoded: String?): String? =
        encoded?.let { String(Base64.decode(it, Base64.DEFAULT), Charsets.UTF_8) }

    /** The UTF-8 text of a Base64 value that holds gzip or zlib compressed bytes. */
    @JvmStatic
    fun decompressBase64(encoded: String?): String? {
        val bytes = encoded?.let { Base64.decode(it, Base64.DEFAULT) } ?: return null
        val gzip = bytes.size > 1 && bytes[0] == 0x1f.toByte() && bytes[1] == 0x8b.toByte()
        val input = ByteArrayInputStream(bytes)
        return (if (gzip) GZIPInputStream(input) else InflaterInputStream(input))
            .use { String(it.readBytes(), Charsets.UTF_8) }
    }
}
