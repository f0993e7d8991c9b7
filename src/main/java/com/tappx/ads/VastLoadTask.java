package com.tappx.ads;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import java.util.concurrent.Executor;

/**
 * One Runnable type for the SDK's posted jobs; classId picks the job.
 */
public final class VastLoadTask implements Runnable {

    public final int classId;
    private final Object first;
    private final Object second;
    private final Object third;
    private final Object fourth;

    public VastLoadTask(Object first, Object second, Object third, int classId) {
        this.classId = classId;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = null;
    }

    public VastLoadTask(Object first, boolean flag, Object second, Object third, int classId) {
        this.classId = classId;
        this.first = first;
        this.second = flag;
        this.third = second;
        this.fourth = third;
    }

    @Override
    public void run() {
        switch (classId) {
            case 14:
                // Starts an AsyncTask on its executor; posted here because AsyncTask must start
                // on the main thread.
                ((AsyncTask) first).executeOnExecutor((Executor) second, (Object[]) third);
                return;
            case 16: {
                // A job that may prompt for consent: the prompt is asked for when forced or while
                // the SDK's own disclaimer is on; the caller's work is queued behind it.
                Settings2 owner = (Settings2) first;
                boolean auto = Settings2.getStorage(owner).preferences.getBoolean("tappx_privacy_autoDisclaimer", true);
                if ((Boolean) second || auto) {
                    Settings2.showConsentDialog(owner, (WeakReference) third);
                }
                Settings2.getScheduler(owner).enqueue((Runnable) fourth);
                return;
            }
            default:
                throw new IllegalStateException("No job for class id " + classId);
        }
    }
}
