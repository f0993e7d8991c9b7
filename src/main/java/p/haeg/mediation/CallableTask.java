/*
 * Runs a TaskRunnable as a background task whose call always returns null. An exception or
 * OutOfMemoryError is logged and reported, not propagated, and releaseResources drops the runnable
 * so that later calls do nothing.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;

public class CallableTask implements BackgroundTask<Object> {

    public TaskRunnable<Object> task;

    public CallableTask(@NonNull TaskRunnable<Object> task) {
        this.task = task;
    }

    @Override
    public Object call() throws Exception {
        try {
            if (task != null) {
                task.run();
            }
        } catch (Exception | OutOfMemoryError exception) {
            ErrorLogger.log(exception);
            CrashReporter2.INSTANCE.report(exception, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null);
        }

        return null;
    }

    @Override
    public void releaseResources() {
        task = null;
    }

    public interface TaskRunnable<T> {
        void run();
    }
}
