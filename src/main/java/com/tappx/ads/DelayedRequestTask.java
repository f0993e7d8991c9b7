package com.tappx.ads;

/**
 * A posted job of the request queue; classId picks the job.
 */
public final class DelayedRequestTask implements Runnable {

    public final int classId;
    private final DelayedRequestQueue queue;
    private final NetworkRequest3 request;

    public DelayedRequestTask(int classId, DelayedRequestQueue queue, NetworkRequest3 request) {
        this.classId = classId;
        this.queue = queue;
        this.request = request;
    }

    @Override
    public void run() {
        switch (classId) {
            case 26:
                // The delay is over: the request leaves the waiting list and is sent.
                queue.pendingTasks.remove(request);
                queue.callback.send(request);
                return;
            default:
                throw new IllegalStateException("No job for class id " + classId);
        }
    }
}
