package com.tappx.ads;

import android.content.Context;

import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * What a VAST loader copies from the document into the ad it builds: a Linear creative's
 * trackers, click-through and skip offset, an InLine's or Wrapper's Impression URLs, and its
 * companions.
 */
public abstract class VastAdLoader {
    protected final Context context;
    protected final AdSettings2 platform;

    protected VastAdLoader(Context context, AdSettings2 platform) {
        this.context = context;
        this.platform = platform;
    }

    /**
     * Adds the creative's event trackers (start, quartiles, complete, pause, resume, mute, unmute,
     * skip, close) and click trackers; its click-through and skip offset only where the ad has
     * none yet (the inner ad's win over its wrappers').
     */
    protected void applyCreative(VastCreative creative, AdResult3 result) {
        for (Node tracking : creative.getTrackingEvents()) {
            String url = XmlUtils.getNodeText(tracking);
            if (url != null && !url.isEmpty()) {
                result.addTracker(XmlUtils.getAttributeValue(tracking, "event"), url);
            }
        }
        result.getClickTrackers().addAll(creative.getClickTrackers());
        if (!result.hasClickThrough()) {
            result.setClickThrough(creative.getClickThrough());
        }
        if (result.getTimeOffset() == null) {
            result.setTimeOffset(creative.getSkipOffset());
        }
    }

    protected void applyWrapper(BaseWrapper wrapper, AdResult3 result) {
        result.getImpressions().addAll(wrapper.getImpressions());
    }

    /** The first companion of the orientation (1 landscape, 2 portrait); an empty one or null when there is none. */
    protected CompanionSlot getCompanion(List<AdSlot> slots, int orientation, boolean createDefaultIfNotExists) {
        for (AdSlot slot : slots) {
            if (slot.getOrientation() == orientation) {
                return slot.toCompanionSlot();
            }
        }
        return createDefaultIfNotExists
                ? new CompanionSlot(0, 0, (HtmlResource) null, null, new ArrayList(), new ArrayList()) : null;
    }

    /** The companions' creativeView trackers. */
    protected List<String> collectImpressions(List<AdSlot> slots) {
        List<String> impressions = new ArrayList<String>();
        for (AdSlot slot : slots) {
            impressions.addAll(slot.getImpressions());
        }
        return impressions;
    }
}
