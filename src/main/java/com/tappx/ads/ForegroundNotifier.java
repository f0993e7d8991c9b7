/*
 * Works out whether the app is in the foreground: an activity must be started and the screen must
 * be on. Activity start and stop events come from Application lifecycle callbacks through
 * ActivityTracker, and screen changes come from a ScreenStateMonitor through ScreenStateCallback.
 * Both feed the same updateState, which notifies listeners only when the combined value flips. All
 * three flags start true, so the first notification can only report a change to false. The
 * constructor registers both callbacks itself, so a new instance starts tracking at once.
 */
package com.tappx.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class ForegroundNotifier
{

    /**
     * Each entry must be a ForegroundObserver.VisibilityCallback, because notifyListeners casts to
     * that type. Access is guarded by locking the set itself.
     */
    private final Set listeners;
    private boolean activityVisible;
    private boolean screenOn;
    /**
     * The last combined value that was sent to listeners, used to drop repeats.
     */
    private boolean notifiedState;
    private final Application.ActivityLifecycleCallbacks activityCallbacks;
    private final ScreenStateMonitor.ScreenStateListener screenStateCallback;
    private final ScreenStateMonitor screenStateSource;

    /**
     * Ignores repeated values so that duplicate screen events cause no extra work.
     */
    public void setScreenOn(boolean b)
    {
        if (screenOn == b)
        {
            return;
        } else
        {
            screenOn = b;
            updateState();
            return;
        }
    }

    public void addListener(VisibilityListener visibilitylistener)
    {
        synchronized (listeners)
        {
            listeners.add(visibilitylistener);
        }
    }

    private void notifyListeners()
    {
        synchronized (listeners)
        {
            // The state is dispatched to each listener's owner while the set is locked, so adding
            // a listener waits until dispatch is done.
            for (VisibilityListener visibilitylistener : (Set<VisibilityListener>) listeners)
            {
                ForegroundObserver.VisibilityCallback callback = (ForegroundObserver.VisibilityCallback) visibilitylistener;
                ForegroundObserver.dispatch(callback.owner, new ForegroundObserver.VisibilityCallback.ChangeTask(notifiedState, 0));
            }
        }
    }

    private void setActivityVisible(boolean flag)
    {
        if (activityVisible == flag)
        {
            return;
        } else
        {
            activityVisible = flag;
            updateState();
            return;
        }
    }

    /**
     * Foreground means activityVisible AND screenOn. For example, if the activity is visible and
     * the screen turns off, the result goes from true to false and listeners hear false once; a
     * second screen-off event is stopped earlier, in setScreenOn.
     */
    private void updateState()
    {
        boolean flag;
        if (activityVisible && screenOn)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        if (flag == notifiedState)
        {
            return;
        } else
        {
            notifiedState = flag;
            notifyListeners();
            return;
        }
    }

    public ForegroundNotifier(Context context, ScreenStateMonitor screenstatemonitor)
    {
        listeners = new HashSet();
        activityVisible = true;
        screenOn = true;
        notifiedState = true;
        activityCallbacks = new ActivityTracker(this);
        screenStateCallback = new ScreenStateCallback(this);
        ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(activityCallbacks);
        screenStateSource = screenstatemonitor;
        screenstatemonitor.addListener(screenStateCallback);
    }

    public static final class ScreenStateCallback
        implements ScreenStateMonitor.ScreenStateListener
    {

        public final ForegroundNotifier owner;

        @Override
        public final void onDeviceScreenStateChanged(boolean flag)
        {
            owner.setScreenOn(flag);
        }

        public ScreenStateCallback(ForegroundNotifier foregroundnotifier)
        {
            owner = foregroundnotifier;
        }
    }


    public static final class ActivityTracker
        implements Application.ActivityLifecycleCallbacks
    {

        /**
         * Stays true until the first onActivityStarted, which lets a stop that arrives before any
         * start still mark the app as not visible.
         */
        public boolean neverStarted;
        /**
         * The activity is held weakly, so tracking it does not keep it alive.
         */
        public WeakReference activity;
        public final ForegroundNotifier owner;

        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle)
        {
        }

        @Override
        public final void onActivityStarted(Activity activity)
        {
            neverStarted = false;
            setCurrentActivity(activity);
        }

        @Override
        public final void onActivityResumed(Activity activity)
        {
        }

        @Override
        public final void onActivityPaused(Activity activity)
        {
        }

        /**
         * Only the stop of the current activity clears visibility. If A starts, then B starts (B
         * is now current), and then A stops, the event is ignored and the app stays visible. A
         * stop with no current activity clears it only if no start has been seen yet.
         */
        @Override
        public final void onActivityStopped(Activity activity)
        {
            Reference current = this.activity;
            if (current == null)
            {
                if (neverStarted)
                {
                    setCurrentActivity(null);
                }
                return;
            }
            if ((Activity)current.get() == activity)
            {
                setCurrentActivity(null);
            }
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle)
        {
        }

        @Override
        public final void onActivityDestroyed(Activity activity)
        {
        }

        /**
         * Visibility follows whether an activity is recorded, so passing null reports the app as
         * not visible.
         */
        public final void setCurrentActivity(Activity activity)
        {
            WeakReference reference;
            if (activity != null)
            {
                reference = new WeakReference(activity);
            } else
            {
                reference = null;
            }
            this.activity = reference;
            owner.setActivityVisible(reference != null);
        }

        public ActivityTracker(ForegroundNotifier foregroundnotifier)
        {
            owner = foregroundnotifier;
            activity = null;
            neverStarted = true;
        }
    }


    public interface VisibilityListener
    {

    }
}
