package com.tappx.ads;

import android.os.Handler;

public abstract class RepeatingTask implements Runnable {

    protected final Handler handler;

    private volatile boolean running;

    private volatile long delayMillis;

    public RepeatingTask(final Handler handler) {
        this.handler = handler;
    }

    public void start(final long delayMillis) {
        this.delayMillis = delayMillis;     // Note: updated whether `running` is true or not
        if (running) {
            return; // Repeating task is already active
        }
        running = true;
        // The first tick runs as soon as the handler gets to it, not after delayMillis.
        handler.post(this);
    }

    public void stop() {
        // Initiate termination of repeating task
        running = false;
        // Handler#removeCallbacks(runnable) has no effect if already removed
        handler.removeCallbacks(this);
    }

    public abstract void tick();

    @Override
    public final void run() {
        // This guards against a run that fires after stop() has cleared running.
        if (!running) return;
        tick();
        // delayMillis is read on every tick, so calling start while running changes the interval
        // from the next tick.
        handler.postDelayed(this, delayMillis);
    }
}
