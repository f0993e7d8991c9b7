/*
 * Takes one load result for a RefreshController, clears the controller's loading flag, then either
 * hands the ad on or counts the failure and may retry.
 */
package com.tappx.ads;

/**
 * Receives ad load results for a RefreshController.
 * Updates its loading state and failure count and schedules retries.
 */
public final class RefreshCallback implements AdLoader.Callback {
    public final RefreshController owner;

    public RefreshCallback(RefreshController owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoaded(LoadedAd state) {
        RefreshController.setLoading(owner, false);
        RefreshController.setFailureCount(owner, 0);

        // An empty result has no ad to keep, so only its refresh settings and next key are used;
        // otherwise the ad is stored as pending.
        if (state.isEmpty()) {
            RefreshController.handleAdData(owner, state);
        } else {
            RefreshController.storeAd(owner, state);
        }
    }

    @Override
    public final void onFailed() {
        RefreshController.setLoading(owner, false);
        RefreshController.incrementFailureCount(owner);

        // The counter has already been raised, so the first and second failures in a row each
        // retry after 20 seconds; from the third on none is scheduled until a load succeeds and
        // resets it to zero.
        if (RefreshController.getFailureCount(owner) <= 2) {
            RefreshController.scheduleRefreshFor(owner, 20000L);
        }
    }

}
