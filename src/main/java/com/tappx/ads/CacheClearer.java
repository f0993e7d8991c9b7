/*
 * Runs ClearTask on AsyncTask's shared thread pool, handing it the application context instead of
 * the caller's context.
 */
package com.tappx.ads;

import android.content.Context;
import android.os.AsyncTask;

public class CacheClearer {

    private final Context appContext;

    public CacheClearer(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public void clearCaches() {
        ClearTask task = new ClearTask(appContext);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
