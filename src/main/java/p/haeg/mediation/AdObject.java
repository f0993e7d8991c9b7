/*
 * Runs a supplied task as a BackgroundTask, turning any exception or OutOfMemoryError it throws
 * into a logged, reported error and a null result; releaseResources drops the task, so later calls
 * return null.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;

public class AdObject<T> implements BackgroundTask<T> {

    public Task<T> task;

    public interface Task<T> {
        T run();
    }

    public AdObject(@NonNull Task<T> task) {
        this.task = task;
    }

    @Override
    public T call() throws Exception {
        try {
            if (task != null) {
                return task.run();
            }
        } catch (Exception | OutOfMemoryError e) {
            ErrorLogger.logError(e);
            CrashReporter2.INSTANCE.report(e, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null);
        }
        return null;
    }

    @Override
    public void releaseResources() {
        task = null;
    }
}
