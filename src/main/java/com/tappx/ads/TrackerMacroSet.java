/*
 * Serializable list of tracker entries that applyMacros fills with macro data. Each entry's text
 * macro gets the macro text, and its parts macro gets the prefix, middle and suffix.
 */
package com.tappx.ads;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrackerMacroSet implements Serializable {

    private List trackers;
    private MacroTracker macroData;

    public TrackerMacroSet() {
        this(new ArrayList());
    }

    public List getTrackers() {
        return trackers;
    }

    public TrackerMacroSet(List trackers) {
        this.trackers = trackers;
    }

    public void applyMacros(MacroTracker macros) {
        // A null macro set leaves the trackers and the stored macro unchanged.
        if (macros == null) return;

        this.macroData = macros;
        // The raw list is cast element by element, so every entry must be a TrackerEntry.
        for (TrackerEntry tracker : (List<TrackerEntry>) this.trackers) {
            applyMacro(tracker, macros);
        }
    }

    private void applyMacro(TrackerEntry trackerEntry, MacroTracker macros) {
        // Aplica el macro general
        if (trackerEntry.getTextMacro() != null) {
            trackerEntry.getTextMacro().apply(macros.getMacroText());
        }

        if (trackerEntry.getPartsMacro() != null) {
            MacroTracker.MacroParts macroParts = macros.getMacroInfo();

            if (macroParts != null) {
                trackerEntry.getPartsMacro().apply(macroParts.getPrefix(), macroParts.getMiddle(), macroParts.getSuffix());
            } else {
                // Without parts, the parts macro is still applied, with three nulls.
                trackerEntry.getPartsMacro().apply(null, null, null);
            }
        }
    }

    public boolean hasNoTrackers() {
        return trackers.isEmpty();
    }
}
