package com.garlano.mytunerlib.sync4;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The Store's activity callbacks: an activity that starts or stops may move the app between
 * foreground and background, so each asks the store to read its state again.
 */
public final class AdFormat2 implements Application.ActivityLifecycleCallbacks {
    public final Store store;

    public AdFormat2(Store store) {
        this.store = store;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        store.refresh();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        store.refresh();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
