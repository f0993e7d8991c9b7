package com.tappx.ads;

import java.io.Serializable;

/**
 * One entry of a TrackerMacroSet: a video, an end card or a display page, with the countdown
 * text and its three parts that the set's MacroTracker applies to it, and what follows a skip,
 * the end of its playback and its end card (AdActionHandler).
 */
public class TrackerEntry implements Serializable {

    public enum EntryType {
        VIDEO,
        ENDCARD,
        DISPLAY,
        STORE_LINK
    }

    private final EntryType type;
    private final TextMacro textMacro;
    private final PartsMacro partsMacro;
    private final BaseAdResponse skipResponse;
    private final PlaybackEndResponse playbackEndResponse;
    private final EndcardResponse endcardResponse;
    private boolean clickable;
    private float skipRatio;
    private boolean soundEnabled;
    private DialogTexts confirmDialog;
    private String storeLink;
    private String clickUrl;

    public TrackerEntry(EntryType type, TextMacro textMacro, PartsMacro partsMacro, BaseAdResponse skipResponse,
            PlaybackEndResponse playbackEndResponse, EndcardResponse endcardResponse) {
        this.type = type;
        this.textMacro = textMacro;
        this.partsMacro = partsMacro;
        this.skipResponse = skipResponse;
        this.playbackEndResponse = playbackEndResponse;
        this.endcardResponse = endcardResponse;
    }

    public EntryType getType() {
        return type;
    }

    /** What a skip does (its rules). */
    public BaseAdResponse getSkipResponse() {
        return skipResponse;
    }

    public PlaybackEndResponse getPlaybackEndResponse() {
        return playbackEndResponse;
    }

    public EndcardResponse getEndcardResponse() {
        return endcardResponse;
    }

    /** Whether a tap on the entry's video or card is its click. */
    public boolean isClickable() {
        return clickable;
    }

    /** The part of the video (0 to 1) to be played before it may close. */
    public float getSkipRatio() {
        return skipRatio;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    /** The texts of the dialog that asks before an early close; null for none. */
    public DialogTexts getConfirmDialogConfig() {
        return confirmDialog;
    }

    public String getStoreLink() {
        return storeLink;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public TextMacro getTextMacro() {
        return textMacro;
    }

    public PartsMacro getPartsMacro() {
        return partsMacro;
    }

    /**
     * The entry's countdown text ("... [MACROTIME] ..."); null when none was applied.
     */
    public static class TextMacro implements Serializable {
        private String text;

        public void apply(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        /** A countdown is shown once the entry has its text. */
        public boolean isEnabled() {
            return text != null;
        }
    }

    /**
     * The countdown text in three parts (before, the time, after); each may be null.
     */
    public static class PartsMacro implements Serializable {
        private String prefix;
        private String middle;
        private String suffix;

        public void apply(String prefix, String middle, String suffix) {
            this.prefix = prefix;
            this.middle = middle;
            this.suffix = suffix;
        }
    }
}
