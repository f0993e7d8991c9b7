/*
 * Posts runnables to a Looper's Handler, wrapping each in SafeRunnable, and turns a failure while
 * posting into a false return instead of a thrown error.
 */
package p.haeg.mediation;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public class SafeHandler2 {

    public final Handler handler;

    public SafeHandler2(@NonNull Looper looper) {
        handler = new Handler(looper);
    }

    public boolean post(@NonNull Runnable runnable) {
        // Exceptions are logged and sent to the crash reporter, while NoClassDefFoundError and
        // OutOfMemoryError are only logged. Either way, false means the runnable was not queued.
        try {
            return handler.post(new SafeRunnable(runnable));
        } catch (Exception e) {
            ErrorLogger.log(e);
            CrashReporter2.INSTANCE.report(e, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null);
            return false;
        } catch (NoClassDefFoundError | OutOfMemoryError e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    public boolean postDelayed(@NonNull Runnable runnable, long delayMillis) {
        try {
            return handler.postDelayed(new SafeRunnable(runnable), delayMillis);
        } catch (Exception e) {
            ErrorLogger.log(e);
            CrashReporter2.INSTANCE.report(e, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null);
            return false;
        } catch (NoClassDefFoundError | OutOfMemoryError e) {
            ErrorLogger.log(e);
            return false;
        }
    }

}
