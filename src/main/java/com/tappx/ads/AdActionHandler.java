/*
 * Handles three ad events (skip, playback end and endcard complete) using the rules and action
 * lists of the current session's responses. Each event first tries to consume its rule through a
 * per-event counter. If the rule applies, only `listener.onRuleMatched()` runs. Otherwise the
 * response's actions are tried in order until one is handled, and the ad closes if none is. A
 * listener must be set before any event arrives. `setSession` resets the counters so the limits
 * restart for each session.
 */
package com.tappx.ads;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.Iterator;
import java.util.List;

public class AdActionHandler
{

    private final SparseArray pendingActions;
    /**
     * Keyed by event code (1 skip, 2 playback end, 3 endcard complete). Holds how many times an
     * enabled rule for that code has been checked.
     */
    private final SparseIntArray counters;
    private ActionTarget listener;
    private final AdContext host;
    private TrackerEntry session;

    public AdActionHandler(AdContext adcontext)
    {
        pendingActions = new SparseArray();
        counters = new SparseIntArray();
        host = adcontext;
    }

    /**
     * Runs the playback-end response's actions. With no session or no response it closes the ad.
     */
    private void showEndcardActions()
    {
        if (session == null)
        {
            listener.close();
        } else
        {
            PlaybackEndResponse endcard = session.getPlaybackEndResponse();
            if (endcard == null)
            {
                listener.close();
            } else
            {
                runActions(endcard.getActions());
            }
        }
    }

    /**
     * Unlike `showEndcardActions`, a missing session returns without closing. Only a missing
     * endcard response closes the ad.
     */
    private void applyStoreActions()
    {
        if (session == null)
        {
            return;
        }
        EndcardResponse store = session.getEndcardResponse();
        if (store == null)
        {
            listener.close();
            return;
        } else
        {
            runActions(store.getActions());
            return;
        }
    }

    public void setListener(ActionTarget actiontarget)
    {
        listener = actiontarget;
    }

    /**
     * Clearing the counters here means a rule limited to N uses allows N more for the new session.
     */
    public void setSession(TrackerEntry trackerentry)
    {
        pendingActions.clear();
        counters.clear();
        session = trackerentry;
    }

    public void onPlaybackEnded()
    {
        if (tryConsumeRule(2))
        {
            listener.onRuleMatched();
            return;
        }
        // A true result means the listener took the runnable to run later. A false result means it
        // must run now, so it is called directly.
        if (listener.tryRunAfter(() -> showEndcardActions()))
        {
            return;
        } else
        {
            showEndcardActions();
            return;
        }
    }

    public void onEndcardComplete()
    {
        if (tryConsumeRule(3))
        {
            listener.onRuleMatched();
            return;
        }
        if (listener.tryRunAfter(() -> applyStoreActions()))
        {
            return;
        } else
        {
            applyStoreActions();
            return;
        }
    }

    public void onSkipRequested()
    {
        if (tryConsumeRule(1))
        {
            listener.onRuleMatched();
            return;
        } else
        {
            listener.showAd();
            return;
        }
    }

    /**
     * Maps the event code to the response whose rules apply: 1 is skip, 2 is playback end, 3 is
     * endcard. Any other code, or no session, yields null.
     */
    private BaseAdResponse selectSource(int i)
    {
        if (session == null)
        {
            return null;
        }
        switch (i)
        {
        default:
            return null;

        case 1:
            return session.getSkipResponse();

        case 2:
            return session.getPlaybackEndResponse();

        case 3:
            return session.getEndcardResponse();
        }
    }

    private ActionRules getRules(int i)
    {
        BaseAdResponse baseadresponse = selectSource(i);
        if (baseadresponse != null)
        {
            return baseadresponse.getRules();
        } else
        {
            return null;
        }
    }

    /**
     * Actions are tried in list order and the first one handled ends the loop. A null list, or one
     * where no action is handled, falls through to close the ad.
     */
    private void runActions(List list)
    {
        if (list == null)
        {
            listener.close();
            return;
        }
        for (Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            if (handleAction((AdAction)iterator.next()))
            {
                return;
            }
        }

        listener.close();
    }

    private void dispatchAll(List list)
    {
        if (list == null || list.isEmpty())
        {
            return;
        }
        for (Iterator iterator = list.iterator(); iterator.hasNext(); host.track(((TrackingEvent)iterator.next())));
    }

    /**
     * `CLOSE_AD` is always handled. Show actions count as handled only if the listener reports it
     * can show that screen. Unknown actions return false, so the next action in the list is tried.
     */
    private boolean handleAction(AdAction action)
    {
        switch (action)
        {
        case CLOSE_AD:
            listener.close();
            return true;

        case SHOW_ENDCARD_OR_LAST_FRAME:
            return listener.canShowEndcard() || listener.canShowLastFrame();

        case SHOW_ENDCARD:
            return listener.canShowEndcard();

        case SHOW_STORE:
            return listener.canShowStore();

        default:
            return false;
        }
    }

    /**
     * `j` is the count before this call, and the counter is incremented even when the limit is
     * already reached. Example with maxCount 2: calls see j = 0 and 1 and return true, then j = 2
     * and later return false. A missing or disabled rule returns false without counting.
     */
    public boolean tryConsumeRule(int i)
    {
        ActionRules rules = getRules(i);
        if (rules == null || !rules.isEnabled())
        {
            return false;
        }
        int j = counters.get(i);
        setCounter(i, j + 1);
        if (rules.getMaxCount() <= j)
        {
            return false;
        } else
        {
            applyFrequency(rules.getFrequency(), j);
            return true;
        }
    }

    /**
     * `i` is the pre-increment count. ONCE dispatches only when i is 0, TWICE when i is 0 or 1,
     * ALWAYS on every consumption, and NEVER or a null frequency never dispatches.
     */
    private void applyFrequency(TrackingFrequency frequency, int i)
    {
        boolean flag = false;
        if (frequency == null || frequency.getMode() == TrackingFrequency.Mode.NEVER)
        {
            return;
        }
        if (frequency.getMode() == TrackingFrequency.Mode.ALWAYS)
        {
            flag = true;
        }
        if (frequency.getMode() == TrackingFrequency.Mode.ONCE && i <= 0 || frequency.getMode() == TrackingFrequency.Mode.TWICE && i <= 1 || flag)
        {
            dispatchAll(frequency.getEvents());
        }
    }

    private void setCounter(int i, int j)
    {
        counters.put(i, j);
    }

    public interface ActionTarget
    {

        boolean canShowEndcard();

        boolean canShowStore();

        boolean canShowLastFrame();

        void close();

        void showAd();

        boolean tryRunAfter(Runnable runnable);

        void onRuleMatched();
    }


}
