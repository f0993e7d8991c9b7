/*
 * Tracks whether the app is in the foreground as a MutableStateFlow seeded from ActivityManager at
 * construction, and keeps a set of listeners plus a mutex for coordinating updates. refresh
 * launches a StateRefresher on the primary dispatcher to recompute the state. Application
 * callbacks are attached and detached through the RegisterCallbacks and UnregisterCallbacks
 * helpers, which receive this store.
 */
package com.garlano.mytunerlib.sync4;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.garlano.mytunerlib.coroutines.AppDispatchers;
import com.garlano.mytunerlib.coroutine.support.CoroutineTaskQueue;
import com.garlano.mytunerlib.telemetry.FetchRequest;
import com.garlano.mytunerlib.telemetry.IdleState;
import com.garlano.mytunerlib.telemetry.SingletonBase;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

public final class Store {
    public final Context context;
    public final CopyOnWriteArraySet listeners;
    public final MutableStateFlow foregroundState;
    public final AdFormat2 networkCallback;
    public final Mutex mutex;
    public final RegisterCallbacks registerCallbacks;
    public final UnregisterCallbacks unregisterCallbacks;

    public Store(Context context) {
        this.context = context;
        this.listeners = new CopyOnWriteArraySet();
        // The state is computed synchronously in the constructor, so the flow holds a real value
        // before any collector subscribes.
        this.foregroundState = StateFlowKt.MutableStateFlow(getForegroundState());
        this.networkCallback = createNetworkCallback();
        this.mutex = MutexKt.Mutex(false);
        this.registerCallbacks = new RegisterCallbacks(this);
        this.unregisterCallbacks = new UnregisterCallbacks(this);
    }

    public final SingletonBase getForegroundState() {
        // "activity" is the ACTIVITY_SERVICE name; a non-ActivityManager result falls through to
        // IdleState.
        Object systemService = this.context.getApplicationContext().getSystemService("activity");
        ActivityManager am = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (!(processes == null || processes.isEmpty())) {
                Iterator<ActivityManager.RunningAppProcessInfo> it = processes.iterator();
                while (it.hasNext()) {
                    // 100 is IMPORTANCE_FOREGROUND; one foreground process is enough to return
                    // FetchRequest, while a null or empty list yields IdleState.
                    if (it.next().importance == 100) {
                        return FetchRequest.INSTANCE;
                    }
                }
                return IdleState.INSTANCE;
            }
        }
        return IdleState.INSTANCE;
    }

    public final void refresh() {
        CoroutineTaskQueue.launch(AppDispatchers.getPrimary(), null, new StateRefresher(this), 3);
    }

    public final MutableStateFlow getState() {
        return this.foregroundState;
    }

    public final AdFormat2 getLifecycleCallbacks() {
        return this.networkCallback;
    }

    public final void onAppAvailable(Application app) {
        this.registerCallbacks.invoke(app);
    }

    public final void onFailure(Application app) {
        this.unregisterCallbacks.invoke(app);
    }

    public final AdFormat2 createNetworkCallback() {
        return new AdFormat2(this);
    }
}
