package com.tappx.ads;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on a background thread pool or on the main thread.
 */

public class AdSettings {
    /**
     * Created eagerly. The Handler is bound to the main looper when it is built, so posted tasks
     * run on the main thread whatever the caller's thread.
     */
    private static AdSettings instance = new AdSettings();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Retrieves the singleton instance of AdSettings.
     *
     * @return The singleton instance of AdSettings.
     */
    public static AdSettings getInstance() {
        return instance;
    }

    /**
     * Executes the specified runnable task asynchronously in a background thread.
     *
     * @param task The runnable task to be executed asynchronously.
     */
    public void executeAsync(Runnable task) {
        // Uses the shared AsyncTask pool, so tasks may run concurrently with one another.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
    }

    /**
     * Posts the specified runnable task to be executed on the main thread.
     *
     * @param task The runnable task to be executed on the main thread.
     */
    public void postToMainThread(Runnable task) {
        mainHandler.post(task);
    }
}
