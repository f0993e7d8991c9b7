/*
 * Passes each progress timer tick's elapsed time to the controller's tracker group and restarts
 * the timer whenever the group's update returns false.
 */
package com.tappx.ads;

/**
 * Forwards progress timer ticks to the tracker group.
 */

public final class TimerListener implements ProgressTimer.TickListener {

    private final VastVideoController controller;

    public TimerListener(VastVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onTick(long elapsed) {
        VastVideoController controller = this.controller;

        if (!VastVideoController.getEventTracker(controller).update(elapsed)) {
            VastVideoController.getProgressTimer(controller).restart();
        }
    }
}
