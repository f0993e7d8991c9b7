package de.pellatec.truth;

import com.tappx.ads.Settings2;

/**
 * The Tappx SDK's handler of a consent sync's result: the sync is over, and a sync the server took
 * needs no repeat until the next answer is saved.
 */
public final class GdtEventLogger {

    public final Object target;
    public final int classId;

    public GdtEventLogger(Object target, int classId) {
        this.target = target;
        this.classId = classId;
    }

    public void onResult(boolean success) {
        Settings2 owner = (Settings2) target;
        Settings2.setSyncInProgress(owner, false);
        if (success) {
            Settings2.getStorage(owner).preferences.edit().remove("tappx_sync_required").apply();
        }
    }
}
