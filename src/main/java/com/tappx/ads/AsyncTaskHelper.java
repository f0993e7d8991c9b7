package com.tappx.ads;

import android.os.AsyncTask;

public final class AsyncTaskHelper {

    private AsyncTaskHelper() {
    }

    /** Runs the task on the shared pool, so SDK tasks do not queue behind one another. */
    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
