/*
 * Bridges scheduler outcomes to the referrer manager. A result is handed on for processing. A
 * failure schedules a backoff retry unless the current state is forced, and it always clears the
 * in-progress flag so a later start can run.
 */
package com.tappx.ads;

public final class ReferrerCallbacks implements SchedulerCallback {
    public final ReferrerManager owner;

    @Override
    public final void onResult(
            AdResult2 result) {
        ReferrerManager.forwardResult(this.owner, result);
    }

    @Override public final void onFailure(SchedulerCallback.Failure failure) {
        if (!ReferrerManager.getState(this.owner).forced) {
            ReferrerManager.retryBackoff(this.owner);
        }
        this.owner.setInProgress(false);
    }

    public ReferrerCallbacks(ReferrerManager owner) {
        this.owner = owner;
    }
}
