/*
 * Catches what the wrapped task throws so that it does not escape run(); Errors other than
 * OutOfMemoryError still propagate.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;

/**
 * Runs the wrapped task once, reporting any failure except IllegalStateException.
 */
public class SafeRunnable implements Runnable {

    public Runnable task;

    public SafeRunnable(@NonNull Runnable task) {
        this.task = task;
    }


    @Override
    public void run() {
        try {
            task.run();
        } catch (Exception | OutOfMemoryError throwable) {
            // An IllegalStateException is swallowed without a report.
            if (!(throwable instanceof IllegalStateException)) {
                CrashReporter2.INSTANCE.report(throwable, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null);
            }
        } finally {
            // The task is cleared whether or not it threw, dropping the reference to it.
            task = null;
        }
    }
}
