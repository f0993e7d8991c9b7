/*
 * Runs a Tick on a Handler after an interval clamped to the range from minInterval to maxInterval,
 * and can pause and resume. schedule posts the tick and records the start time, pause cancels it
 * and adds the time that has passed to elapsed, and Tick clears elapsed and calls the listener. A
 * tick does not repost itself, so another schedule call is needed for the next one.
 */
package com.tappx.ads;

import android.os.Handler;
import android.os.Looper;

public class PausableTimer {

    private final Handler handler;
    private final long minInterval;
    private final long maxInterval;

    private long currentInterval;
    private long elapsed;
    private long startTime;
    private boolean enabled = true;

    private Listener listener;
    private final long initialInterval;
    private final Runnable tick = new Tick(this);

    /**
     * With the default handler, ticks run on the main thread.
     */
    public PausableTimer(long minInterval, long maxInterval, long initialInterval) {
        this(new Handler(Looper.getMainLooper()), minInterval, maxInterval, initialInterval);
    }

    public PausableTimer(Handler handler, long minInterval, long maxInterval, long initialInterval) {
        this.handler = handler;
        this.minInterval = minInterval;
        this.maxInterval = maxInterval;
        this.initialInterval = initialInterval;
        this.setInterval(initialInterval);
    }

    public interface Listener {
        void onTick();
    }

    // Accessors used by the tick runnable
    public static long setElapsed(PausableTimer timer, long elapsed) {
        timer.elapsed = elapsed;
        return elapsed;
    }

    public static Listener getListener(PausableTimer timer) {
        return timer.listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setInterval(long interval) {
        // Example: with min 1000 and max 5000, setInterval(200) stores 1000 and setInterval(9000)
        // stores 5000.
        if (interval < minInterval) {
            interval = minInterval;
        }
        if (interval > maxInterval) {
            interval = maxInterval;
        }
        currentInterval = interval;
    }

    private long currentTime() {
        return System.currentTimeMillis();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Disabling also stops the timer, which drops any paused progress.
        if (!enabled) {
            this.stop();
        }
    }

    private void cancelTick() {
        handler.removeCallbacks(tick);
    }

    public void pause() {
        cancelTick();

        // Repeated pause and schedule cycles add to elapsed, so the progress made across pauses is
        // kept.
        long timeDelta = currentTime() - startTime;
        this.elapsed += timeDelta;
    }

    public void reset() {
        setInterval(initialInterval);
    }

    public void schedule() {
        if (!enabled) {
            return;
        }

        // After a pause only the remaining part of the interval is waited
        long intervalToUse = currentInterval;
        // Example: an interval of 3000 with 1200 elapsed waits 1800; if elapsed is at or above the
        // interval, the full interval is used.
        if (this.elapsed > 0 && this.elapsed < currentInterval) {
            intervalToUse = currentInterval - this.elapsed;
        }

        cancelTick();
        handler.postDelayed(tick, intervalToUse);
        // startTime is recorded after posting, and pause measures from this point.
        startTime = currentTime();
    }

    public void resume() {
        if (!enabled) {
            return;
        }

        // resume discards any paused progress, so the full interval is waited.
        this.elapsed = 0;
        this.schedule();
    }

    public void stop() {
        this.pause();
        // Clearing elapsed after pause makes the next schedule wait the full interval.
        this.elapsed = 0;
    }
}
