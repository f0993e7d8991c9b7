/*
 * Process-wide entry point that forwards tasks to a single AdExecutor, choosing main or background
 * looper mode per method. Most methods catch Exception and OutOfMemoryError, log them and send
 * them to the crash reporter, so a failed submission does not reach the caller. runInBackground,
 * runInBackgroundDelayed and executeDelayed pass calls through without that guard.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ThreadManager {

    public static final Object instanceLock = new Object();
    public static ThreadManager instance;
    public final AdExecutor executor;

    public ThreadManager() {
        executor = new AdExecutor();
    }

    // Singleton instance getter
    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    public AdExecutor getExecutor() {
        return executor;
    }

    // Execute a task on the main thread
    public <T> void executeOnMain(@NonNull BackgroundTask<T> task) {
        try {
            executor.executeOnMain(task, null, LooperMode.MAIN);
        } catch (Exception | OutOfMemoryError e) {
            ErrorLogger.log(e);
            CrashReporter2.INSTANCE.report(e, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null);
        }
    }

    /**
     * Returns null when scheduling throws, so callers must check the future before using or
     * cancelling it.
     */
    public <T> ScheduledFuture<?> scheduleDelayed(@NonNull BackgroundTask<T> task, long delay, @NonNull TimeUnit timeUnit) {
        ScheduledFuture<?> future = null;
        try {
            future = executor.schedule(task, null, delay, timeUnit, LooperMode.BACKGROUND);
        } catch (Exception | OutOfMemoryError e) {
            ErrorLogger.log(e);
            CrashReporter2.INSTANCE.report(e, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null);
        }
        return future;
    }

    // Execute a task on a background thread
    public <T> void executeInBackground(@Nullable BackgroundTask<T> task) {
        // A null task is ignored without logging or reporting.
        if (task == null) return;
        try {
            executor.execute(task, null, LooperMode.BACKGROUND);
        } catch (Exception | OutOfMemoryError e) {
            ErrorLogger.log(e);
            CrashReporter2.INSTANCE.report(e, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null);
        }
    }

    public void runInBackground(@NonNull Runnable r) {
        // Not wrapped in try/catch, so anything the executor throws here reaches the caller.
        executor.post(r);
    }

    public void runInBackgroundDelayed(@NonNull Runnable r, long delay) {
        executor.postDelayed(r, delay);
    }

    // Execute a task with a callback
    public <T> void executeWithCallback(
            @NonNull BackgroundTask<T> task,
            @Nullable ActivityCallback<T> callback) {
        try {
            executor.execute(task, callback, LooperMode.BACKGROUND);
        } catch (Exception | OutOfMemoryError e) {
            ErrorLogger.log(e);
            CrashReporter2.INSTANCE.report(e, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null);
        }
    }

    public <T> void executeDelayed(
            @NonNull BackgroundTask<T> task,
            long delay,
            @NonNull TimeUnit timeUnit) {

        executor.scheduleRepeating(task, null, delay, timeUnit, false, LooperMode.BACKGROUND);
    }
}
