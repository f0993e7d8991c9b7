package com.tappx.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests waiting for their delay on the main thread, each with the task that will send it.
 */
public final class DelayedRequestQueue {

    public final Map pendingTasks = new HashMap();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public SettingsStore callback;
}
