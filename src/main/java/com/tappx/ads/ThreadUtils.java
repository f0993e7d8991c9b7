package com.tappx.ads;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public abstract class ThreadUtils {
    /**
     * Singleton Handler instance for utility methods.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @return true if executing in UI thread, false otherwise. Derived from Looper.myLooper().
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void runOnUi(Runnable runnable) {
        // On the main thread it runs synchronously before returning; from other threads it only
        // queues and returns at once.
        if(isMainThread())
            runnable.run();
        else
            postToMain(runnable);
    }

    /**
     * Helper method for executing an AsyncTask. Identifies if we're currently in the UI thread,
     * and automatically posts the execution on the UI thread if we are not.
     *
     * @param taskInstance AsyncTask instance to be executed.
     * @param params params to pass to executeOnExecutor
     */
    public static void executeTask(final AsyncTask taskInstance, final Object... params) {
        // The shared pool lets tasks run in parallel rather than one after another on the serial
        // default executor.
        final Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        if (isMainThread()) {
            taskInstance.executeOnExecutor(executor, params);
        } else {
            // AsyncTask has to be started from the main thread, so off-thread calls are posted
            // there.
            mainHandler.post(new VastLoadTask(taskInstance, executor, params, 14));
        }
    }


    public static void runInBackground(Runnable runnable) {
        // Shares the AsyncTask pool, so long jobs here delay tasks started by executeTask.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
    }

    public static void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
