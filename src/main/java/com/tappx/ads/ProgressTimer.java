package com.tappx.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts the time an ad item has been shown, pausing with the video. Once started it gives its
 * listener the elapsed time after each interval; the listener calls restart() for another tick.
 */
public class ProgressTimer {

    public interface TickListener {
        void onTick(long elapsed);
    }

    private static final long INTERVAL = 100;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TickListener listener;
    private final Runnable tick = () -> {
        if (listener != null) {
            listener.onTick(getElapsed());
        }
    };
    private long elapsed;
    private long startTime;
    private boolean running;

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public long getElapsed() {
        return running ? elapsed + SystemClock.elapsedRealtime() - startTime : elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
        startTime = SystemClock.elapsedRealtime();
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        running = true;
        restart();
    }

    /** Arms the next tick. */
    public void restart() {
        handler.removeCallbacks(tick);
        if (running) {
            handler.postDelayed(tick, INTERVAL);
        }
    }

    public void pause() {
        if (running) {
            elapsed = getElapsed();
            running = false;
            handler.removeCallbacks(tick);
        }
    }

    /** Resumes a paused timer; one never started stays stopped. */
    public void resume() {
        if (!running && startTime != 0) {
            start();
        }
    }
}
