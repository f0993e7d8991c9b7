package com.tappx.ads;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A resolved video ad: its playlist of entries (video, end cards, display pages) and, for each end
 * card or display entry in turn, a landscape (first) and a portrait (second) card.
 */
public class AdResult3 implements Serializable {
    private final TrackerMacroSet playlist = new TrackerMacroSet();
    private final List firstCards = new ArrayList();
    private final List secondCards = new ArrayList();

    public TrackerMacroSet getPlaylist() {
        return playlist;
    }

    public List getFirstCards() {
        return firstCards;
    }

    public List getSecondCards() {
        return secondCards;
    }
}
