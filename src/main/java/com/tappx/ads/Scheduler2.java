package com.tappx.ads;

/**
 * Fetches the app's install referrer once and answers through the callback.
 */
public interface Scheduler2 {

    void fetchReferrer(SchedulerCallback callback);

    interface SchedulerCallback {

        enum Failure {
            UNAVAILABLE,
            NOT_SUPPORTED
        }

        void onResult(AdResult2 result);

        void onFailure(Failure failure);
    }
}
