/*
 * Builds a navigable playlist from an AdResult3 and keeps a cursor into it. load maps each tracker
 * entry to an AdSlot holding either the video result or a pair of companion cards. The other
 * methods read entries and slots relative to the cursor. load must run before any other call,
 * because the playlist stays null until then. Lookups outside the list return null instead of
 * throwing, so moving the cursor past the end is allowed.
 */
package com.tappx.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdSequence {

    private TrackerMacroSet playlist;
    /**
     * Keyed by entry object; an entry that got no slot during load yields null from getSlot.
     */
    private HashMap<TrackerEntry, AdSlot> slots;
    private int index;

    public AdSequence() {
        slots = new HashMap<TrackerEntry, AdSlot>();
    }

    public void load(AdResult3 result, int startIndex) {
        playlist = result.getPlaylist();
        // Negative start positions are clamped, so -3 becomes 0.
        index = Math.max(startIndex, 0);

        // Pairs the n-th ENDCARD or DISPLAY entry with the n-th element of both card lists. For
        // example, entries [VIDEO, ENDCARD, DISPLAY] with two cards in each list give ENDCARD
        // cards 0 and DISPLAY cards 1. Once either list runs out, later card entries get no slot.
        int cardIndex = 0;
        List<TrackerEntry> trackers = playlist.getTrackers();
        for (int i = 0; i < trackers.size(); i++) {
            TrackerEntry tracker = trackers.get(i);

            // A video is only supported as the first entry; otherwise the playlist is dropped.
            if (tracker.getType() == TrackerEntry.EntryType.VIDEO) {
                if (i != 0) {
                    // After the reset, getItem sees an empty list, so any slots already stored are
                    // never returned.
                    resetPlaylist(result);
                    return;
                } else {
                    slots.put(tracker, new AdSlot(result));
                }
            }

            if ((tracker.getType() == TrackerEntry.EntryType.ENDCARD || tracker.getType() == TrackerEntry.EntryType.DISPLAY) &&
                    cardIndex < result.getFirstCards().size() && cardIndex < result.getSecondCards().size()) {
                CompanionSlot first = (CompanionSlot) result.getFirstCards().get(cardIndex);
                CompanionSlot second = (CompanionSlot) result.getSecondCards().get(cardIndex);
                slots.put(tracker, new AdSlot(first, second));

                ++cardIndex;
            }
        }
    }

    public TrackerEntry getCurrentItem() {
        return getItem(index);
    }

    public AdSlot getCurrentSlot() {
        return getSlot(index);
    }

    /**
     * Moves at least one step, then stops at the first entry whose type matches, with null
     * matching any type, or when it passes the end. Example: at index 0 over [VIDEO, DISPLAY,
     * ENDCARD], advance(ENDCARD) stops at 2; with no match the index ends at size() and
     * getCurrentItem returns null.
     */
    public void advance(TrackerEntry.EntryType type) {
        do {
            index++;
            TrackerEntry item = getCurrentItem();
            if (item == null) {
                return;
            }
            if (type == null || item.getType() == type) {
                return;
            }
        } while (true);
    }

    public int getIndex() {
        return index;
    }

    public void skipToNext() {
        advance(null);
    }

    public TrackerEntry getNextItem() {
        return getItem(index + 1);
    }

    public AdSlot getNextSlot() {
        return getSlot(index + 1);
    }

    public AdSlot getPreviousSlot() {
        return getSlot(index - 1);
    }

    public boolean isEmpty() {
        return playlist.hasNoTrackers();
    }

    /**
     * An empty playlist counts as not "without video"; the result is true only for a non-empty
     * list that has no VIDEO entry.
     */
    public boolean isWithoutVideo() {
        if (playlist.hasNoTrackers()) {
            return false;
        }
        for (TrackerEntry tracker : (List<TrackerEntry>) playlist.getTrackers()) {
            if (tracker.getType() == TrackerEntry.EntryType.VIDEO) {
                return false;
            }
        }
        return true;
    }

    private TrackerEntry getItem(int trackerIndex) {
        List<TrackerEntry> trackers;
        if ((trackers = playlist.getTrackers()).isEmpty() || trackerIndex < 0 || trackers.size() <= trackerIndex) {
            return null;
        }
        return trackers.get(trackerIndex);
    }

    private AdSlot getSlot(int slotIndex) {
        TrackerEntry item = getItem(slotIndex);
        return (item != null) ? (AdSlot) slots.get(item) : null;
    }

    private void resetPlaylist(AdResult3 result) {
        playlist = new TrackerMacroSet(new ArrayList<TrackerEntry>());
    }

    public static class AdSlot {

        public AdResult3 video;
        public CompanionSlot firstCard;
        public CompanionSlot secondCard;

        public AdSlot(AdResult3 result) {
            video = result;
        }

        public AdSlot(CompanionSlot first, CompanionSlot second) {
            firstCard = first;
            secondCard = second;
        }
    }
}
