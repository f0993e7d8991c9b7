/*
 * Handler that catches any Exception or OutOfMemoryError thrown while enqueuing, dispatching or
 * handling a message and passes it to CrashReporter2 instead of letting it propagate.
 */
package p.haeg.mediation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

public class SafeHandler extends Handler {

    public SafeHandler(LooperMode looperMode) {
        // MAIN uses the main looper; any other mode uses the calling thread's looper, which
        // Looper.myLooper() returns as null on a thread without a prepared looper.
        super(looperMode == LooperMode.MAIN ? Looper.getMainLooper() : Looper.myLooper());
    }

    @Override
    public boolean sendMessageAtTime(@NonNull Message message, long uptimeMillis) {
        try {
            return super.sendMessageAtTime(message, uptimeMillis);
        } catch (Exception | OutOfMemoryError e) {
            CrashReporter2.INSTANCE.report(e, "saved_exception", ErrorType.SDK_EXCEPTION, "exception",
                    null);
        }
        // false is returned, as Handler returns for a message it could not enqueue.
        return false;
    }

    @Override
    public void dispatchMessage(@NonNull Message message) {
        try {
            // Covers message callbacks and Runnables run through dispatch, not only handleMessage.
            super.dispatchMessage(message);
        } catch (Exception | OutOfMemoryError e) {
            CrashReporter2.INSTANCE.report(e, "saved_exception", ErrorType.SDK_EXCEPTION, "exception",
                    null);
        }
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        try {
            super.handleMessage(message);
        } catch (Exception | OutOfMemoryError e) {
            CrashReporter2.INSTANCE.report(e, "saved_exception", ErrorType.SDK_EXCEPTION, "exception",
                    null);
        }
    }
}
