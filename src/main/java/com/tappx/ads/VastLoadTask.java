package com.tappx.ads;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * One Runnable type for the SDK's posted jobs; classId picks the job.
 */
public final class VastLoadTask implements Runnable {

    public final int classId;
    private final Object first;
    private final Object second;
    private final Object third;

    public VastLoadTask(Object first, Object second, Object third, int classId) {
        this.classId = classId;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        switch (classId) {
            case 14:
                // Starts an AsyncTask on its executor; posted here because AsyncTask must start
                // on the main thread.
                ((AsyncTask) first).executeOnExecutor((Executor) second, (Object[]) third);
                return;
            default:
                throw new IllegalStateException("No job for class id " + classId);
        }
    }
}
