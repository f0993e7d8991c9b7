package com.tappx.ads;

import android.view.View;

/**
 * Ids for the views the SDK builds in code, unique among the app's view ids.
 */
public final class IdGenerator {

    private IdGenerator() {
    }

    public static long generateId() {
        return View.generateViewId();
    }
}
