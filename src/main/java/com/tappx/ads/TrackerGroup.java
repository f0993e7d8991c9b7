package com.tappx.ads;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The controls over a video ad (audio, close, action button, countdown): added to the ad's
 * container, registered as obstructions with its viewability session, and brought forward by the
 * time the current item has been shown.
 */
public class TrackerGroup {
    private final List controls = new ArrayList();
    private ViewGroup container;
    private TrackerEntry current;

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void register(View control) {
        controls.add(control);
        if (container != null) {
            container.addView(control);
        }
    }

    public void setEventReporter(EventReporter reporter) {
        for (Object control : controls) {
            reporter.registerObstruction((View) control, ObstructionPurpose.OTHER);
        }
    }

    /** A new item: the countdown takes the item's text ("... [MACROTIME] ..."). */
    public void onAdChanged(TrackerEntry entry, AdSequence.AdSlot slot) {
        current = entry;
        TrackerEntry.TextMacro text = entry.getTextMacro();
        for (Object control : controls) {
            if (control instanceof CountdownView) {
                ((CountdownView) control).setMessage(text != null && text.isEnabled() ? text.getText() : "");
            }
        }
    }

    /**
     * Counts the countdown down and shows delayed controls whose time has come; true once none
     * is still waiting, so no further tick is needed.
     */
    public boolean update(long elapsed) {
        if (current == null) {
            return true;
        }
        boolean waiting = false;
        for (Object control : controls) {
            if (control instanceof CountdownView) {
                waiting |= ((CountdownView) control).tick(elapsed);
            } else if (control instanceof DelayedImageView) {
                waiting |= ((DelayedImageView) control).isDelayed(elapsed);
            }
        }
        return !waiting;
    }
}
