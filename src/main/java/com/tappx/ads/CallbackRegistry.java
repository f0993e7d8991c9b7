/*
 * Maps integer ids to video control callbacks in a static SparseArray so they can be found later
 * by id.
 */
package com.tappx.ads;

import android.util.SparseArray;

public abstract class CallbackRegistry {
    private static final SparseArray callbacks = new SparseArray();
    private static volatile int nextId = 1;

    public static BaseVideoAd.VideoControls lookup(int id) {
        // Returns null for an unknown or removed id.
        return ((BaseVideoAd.VideoControls) callbacks.get(id));
    }

    public static int register(BaseVideoAd.VideoControls callback) {
        // Ids start at 1 and rise by one per call, so a removed id is not handed out by the next
        // registrations.
        int id = nextIdValue();
        callbacks.append(id, callback);

        return id;
    }

    public static void unregister(int id) {
        callbacks.remove(id);
    }

    private static synchronized int nextIdValue() {
        int id = nextId;
        nextId++;
        return id;
    }

}
