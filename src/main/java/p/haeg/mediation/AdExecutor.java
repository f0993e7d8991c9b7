/*
 * Runs BackgroundTask work on a thread pool, a scheduled pool or the main looper, then hands each
 * result to an optional ActivityCallback through dispatchResult, on either the main looper or a
 * private background looper thread. The constructor starts that looper thread, which sets
 * backgroundHandler only once it runs, so early BACKGROUND deliveries fall back to the main
 * thread. Task failures are logged or reported and the result becomes null, and the paths that
 * dispatch still deliver that null.
 */
package p.haeg.mediation;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AppHarbr;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AdExecutor {

    public final SafeHandler2 mainHandler;
    /**
     * Assigned on the looper thread by initLooperThread, so it reads null until that thread has
     * prepared its Looper.
     */
    public SafeHandler2 backgroundHandler;
    public final ThreadPoolExecutor executor;
    public final ScheduledExecutorService scheduler;
    public final Thread looperThread;

    public AdExecutor() {
        // Defaults: 10 core threads, up to 20, idle core threads time out, and 10 scheduler
        // threads.
        this(10, 20, true, 10);
    }

    public AdExecutor(int corePoolSize, int maxPoolSize, boolean allowCoreTimeout, int scheduledPoolSize) {
        this.mainHandler = new SafeHandler2(Looper.getMainLooper());
        this.looperThread = new Thread(new SafeRunnable(this::initLooperThread));
        // With an unbounded LinkedBlockingQueue, extra tasks wait in the queue rather than adding
        // threads beyond corePoolSize. Keep-alive is 1 second when core timeout is wanted, because
        // allowCoreThreadTimeOut(true) throws IllegalArgumentException for a zero keep-alive.
        this.executor = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                allowCoreTimeout ? 1 : 0L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>()
        );
        if (allowCoreTimeout) {
            this.executor.allowCoreThreadTimeOut(true);
        }
        this.scheduler = Executors.newScheduledThreadPool(scheduledPoolSize);

        if (!looperThread.isAlive()) {
            looperThread.start();
        }
    }

    /**
     * Runs the task on a pool thread via runAndDeliver; any exception is reported and the callback
     * still gets null.
     */
    public <R> void execute(@NonNull BackgroundTask<R> task, @Nullable ActivityCallback<R> callback, LooperMode looperMode) {
        executor.execute(() -> runAndDeliver(task, callback, looperMode));
    }

    /**
     * Posts to the main looper, so the task itself runs on the main thread inside runOnBackground
     * before its result is dispatched per looperMode.
     */
    public <R> void executeOnMain(@NonNull BackgroundTask<R> task, @Nullable ActivityCallback<R> callback, LooperMode looperMode) {
        mainHandler.post(() -> runOnBackground(task, callback, looperMode));
    }

    /**
     * Runs the task once on a scheduler thread after the delay; the returned future can cancel it
     * before it starts.
     */
    public <R> ScheduledFuture<?> schedule(@NonNull BackgroundTask<R> task, @Nullable ActivityCallback<R> callback, long delay, @NonNull TimeUnit unit, LooperMode looperMode) {
        return scheduler.schedule(() -> runOnMain(task, callback, looperMode), delay, unit);
    }

    /**
     * Only the first run dispatches with the given looperMode; each later run is scheduled with
     * LooperMode.BACKGROUND. With repeat set, each run schedules the next after the same delay, so
     * the chain continues unless scheduling fails.
     */
    public <R> void scheduleRepeating(@NonNull BackgroundTask<R> task, @Nullable ActivityCallback<R> callback,
                                      long delay, @NonNull TimeUnit unit, boolean repeat, LooperMode looperMode) {
        try {
            // Re-schedules itself after each run while repeat is set
            Runnable repeater = () -> {
                R result = null;
                try {
                    result = task.call();
                } catch (Exception | OutOfMemoryError e) {
                    CrashReporter2.INSTANCE.report(e, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null);
                    ErrorLogger.log(e);
                }
                dispatchResult(callback, result, looperMode);
                if (repeat) {
                    scheduleRepeating(task, callback, delay, unit, true, LooperMode.BACKGROUND);
                }
            };
            scheduler.schedule(repeater, delay, unit);
        } catch (Exception e) {
            ErrorLogger.log(e);
            CrashReporter2.INSTANCE.report(e, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null);
        }
    }

    /**
     * Runs the task on the calling thread and calls any given callback there. An Exception is
     * logged and rethrown, while an OutOfMemoryError is logged and turned into a null result;
     * releaseResources runs in every case.
     */
    public static <R> R runTask(@NonNull BackgroundTask<R> task, @Nullable ActivityCallback<R> callback) throws Exception {
        R result = null;
        try {
            result = task.call();
            if (callback != null) {
                callback.onComplete(result);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        } catch (OutOfMemoryError e) {
            ErrorLogger.log(e);
            return null;
        } finally {
            task.releaseResources();
        }
        return result;
    }

    /**
     * A null callback does nothing. MAIN posts to the main looper; BACKGROUND posts to the
     * background looper, or, if its handler is not yet set, to the main looper along with a
     * MAIN_THREAD event recording init state and session age.
     */
    public final <R> void dispatchResult(@Nullable ActivityCallback<R> callback, R result, LooperMode looperMode) {
        if (callback == null) return;
        switch (looperMode) {
            case MAIN: {
                mainHandler.post(() -> deliver(callback, result));
                break;
            }
            case BACKGROUND: {
                if (backgroundHandler == null) {
                    // Background looper not ready yet: deliver on the main thread and report it
                    mainHandler.post(() -> deliverResult(callback, result));
                    AdEventReporter.logEvent(ErrorType.MAIN_THREAD,
                            "Running on Main Thread. Is Init Done? " + AppHarbr.isInitialized()
                                    + " Session duration in seconds: " + SessionInfo.INSTANCE.getElapsedSeconds());
                } else {
                    backgroundHandler.post(() -> deliverResultOnMain(callback, result));
                }
                break;
            }
        }
    }

    public void post(@NonNull Runnable task) {
        mainHandler.post(task);
    }

    public void postDelayed(@NonNull Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    /**
     * Runs on looperThread: prepare binds a Looper to it, the handler is built from that Looper,
     * and loop then blocks this thread while the looper runs.
     */
    private void initLooperThread() {
        Looper.prepare();
        if (Looper.myLooper() != null) {
            backgroundHandler = new SafeHandler2(Looper.myLooper());
            Looper.loop();
        }
    }

    /**
     * Reached from executeOnMain's main-looper post, so the task and releaseResources run on the
     * main thread.
     */
    private <R> void runOnBackground(BackgroundTask<R> task, ActivityCallback<R> callback, LooperMode looperMode) {
        R result = null;
        try {
            result = task.call();
        } catch (Exception | OutOfMemoryError e) {
            ErrorLogger.log(e);
            CrashReporter2.INSTANCE.report(e, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null);
        } finally {
            task.releaseResources();
        }
        dispatchResult(callback, result, looperMode);
    }

    /**
     * Called on a scheduler thread by schedule. An Exception is reported and logged, an
     * OutOfMemoryError only logged; either way null is dispatched after releaseResources.
     */
    private <R> void runOnMain(BackgroundTask<R> task, ActivityCallback<R> callback, LooperMode looperMode) {
        R result = null;
        try {
            result = task.call();
        } catch (Exception e) {
            CrashReporter2.INSTANCE.report(e, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null);
            ErrorLogger.log(e);
        } catch (OutOfMemoryError e) {
            ErrorLogger.log(e);
        } finally {
            task.releaseResources();
        }
        dispatchResult(callback, result, looperMode);
    }

    /**
     * Calls runTask without a callback so the callback is reached only through dispatchResult;
     * runTask's rethrown Exception is reported here after resources are released.
     */
    private void runAndDeliver(BackgroundTask<?> task, ActivityCallback callback, LooperMode looperMode) {
        Object result = null;
        try {
            result = runTask(task, null);
        } catch (Exception | OutOfMemoryError e) {
            CrashReporter2.INSTANCE.report(e, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null);
        }
        dispatchResult(callback, result, looperMode);
    }

    /**
     * The three deliver methods are identical; each runs on its posting handler's thread:
     * deliverResult and deliver on main, deliverResultOnMain on the background looper.
     */
    public static void deliverResult(ActivityCallback callback, Object result) {
        callback.onComplete(result);
    }

    public static void deliverResultOnMain(ActivityCallback callback, Object result) {
        callback.onComplete(result);
    }

    public static void deliver(ActivityCallback callback, Object result) {
        callback.onComplete(result);
    }


}
