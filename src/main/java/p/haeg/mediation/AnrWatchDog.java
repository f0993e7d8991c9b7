/*
 * Runs a background thread that detects when the main thread stops processing messages. Each round
 * posts tickRunnable to the main looper if no tick is pending, then sleeps, then checks whether
 * the main thread has run the tick, which resets lastTickMs to zero. If it has not, no report is
 * pending and no debugger is attached, the thread asks timeoutProvider whether to wait longer.
 * Otherwise it captures an AnrError and hands it to anrListener.
 */
package p.haeg.mediation;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AnrWatchDog extends Thread {

    /**
     * The default listener throws the AnrError on this thread, so the error escapes run and ends
     * the watchdog.
     */
    public static final AnrListener throwingListener = AnrWatchDog::throwAnr;
    /**
     * Returning 0 means report at once; a positive value is slept as an extra wait before
     * reporting.
     */
    public static final TimeoutProvider defaultTimeout = prev -> 0;
    public static final InterruptListener defaultInterruptListener = AnrWatchDog::ignoreInterrupt;
    public static AnrWatchDog instance;

    public AnrListener anrListener = throwingListener;
    public TimeoutProvider timeoutProvider = defaultTimeout;
    public InterruptListener interruptListener = defaultInterruptListener;

    public final int timeoutMs;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Nullable
    public String threadName = "Acme_Thread";

    public boolean reportDebugger = false;

    public boolean ignoreDebugger = false;
    /**
     * Holds the sleep time accumulated since the last tick was posted; zero means the main thread
     * has run tickRunnable.
     */
    public volatile long lastTickMs = 0L;
    /**
     * Blocks further reports until the main thread runs tickRunnable again, so one stall produces
     * one report.
     */
    public volatile boolean anrReported = false;

    public interface TimeoutProvider {
        long delayFor(long lastNotifiedTick);
    }

    public interface InterruptListener {
        void onInterrupted(@NonNull InterruptedException e);
    }

    public interface AnrListener {
        void onAnr(@NonNull AnrError anr);
    }

    public final Runnable tickRunnable = this::resetState;

    private void resetState() {
        lastTickMs = 0L;
        anrReported = false;
    }

    public AnrWatchDog() {
        this(5000);
    }

    public AnrWatchDog(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public static void ignoreInterrupt(InterruptedException exception) {
        // no-op
    }

    public static void throwAnr(AnrError anr) {
        throw anr;
    }

    @SuppressWarnings("UnusedReturnValue")
    public @NonNull AnrWatchDog setListener(@Nullable AnrListener listener) {
        this.anrListener = listener == null ? throwingListener : listener;
        return this;
    }

    /**
     * Starts a single shared watchdog with the default 5000 ms timeout; later calls do nothing
     * while instance is set.
     */
    public static void install(AnrListener listener) {
        if (instance == null) {
            instance = new AnrWatchDog();
            instance.setListener(listener);
            instance.start();
        }
    }

    @Override
    public void run() {
        this.setName("|ANR-WatchDog|");

        long timeoutMs = this.timeoutMs;

        while (!isInterrupted()) {
            final boolean needPost = lastTickMs == 0;
            // Example with 5000: after the first round lastTickMs is 5000, and it grows to 10000,
            // 15000 and so on while the main thread stays blocked; one run of tickRunnable drops
            // it back to 0.
            lastTickMs += timeoutMs;
            if (needPost) {
                mainHandler.post(tickRunnable);
            }

            try {
                Thread.sleep(timeoutMs);
            } catch (InterruptedException e) {
                interruptListener.onInterrupted(e);
                return;
            }

            if (lastTickMs == 0 || anrReported) {
                continue;
            }

            // A paused debugger looks like a blocked main thread, so it is not reported
            if (!ignoreDebugger && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
                anrReported = true;
                continue;
            }

            // A positive delay replaces the sleep for the next round, and no new tick is posted;
            // the configured timeout is restored only after a report.
            timeoutMs = timeoutProvider.delayFor(lastTickMs);
            if (timeoutMs > 0) {
                continue;
            }

            AnrError anr = threadName != null ? AnrError.captureThreads(lastTickMs, threadName, reportDebugger) :
                    AnrError.captureMainThread(lastTickMs);

            anrListener.onAnr(anr);
            timeoutMs = this.timeoutMs;
            anrReported = true;

        }
    }
}
