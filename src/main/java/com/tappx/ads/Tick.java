/*
 * Runs one PausableTimer tick: it clears the elapsed time, then calls the listener only if one is
 * set.
 */
package com.tappx.ads;

public final class Tick implements Runnable {
    public final PausableTimer owner;

    public Tick(PausableTimer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PausableTimer.setElapsed(owner, 0);
        if (PausableTimer.getListener(owner) != null) {
            PausableTimer.getListener(owner).onTick();
        }
    }
}
