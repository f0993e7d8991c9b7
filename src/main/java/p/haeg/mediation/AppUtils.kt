package p.haeg.mediation

import android.os.Handler
import android.os.Looper
import java.io.PrintWriter
import java.io.StringWriter

/** Thread and class-presence helpers the SDK's insides share. */
object AppUtils {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /** Runs the task later on the main thread. */
    @JvmStatic
    fun postToMainThread(task: Runnable) {
        mainHandler.post(task)
    }

    @JvmStatic
    fun post(task: Runnable) = postToMainThread(task)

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

    @JvmStatic
    fun stackTraceToString(throwable: Throwable): String {
        val writer = StringWriter()
        throwable.printStackTrace(PrintWriter(writer))
        return writer.toString()
    }
}
