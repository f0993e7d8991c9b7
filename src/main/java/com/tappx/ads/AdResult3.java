package com.tappx.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A resolved video ad: its playlist of entries (video, end cards, display pages) and, for each end
 * card or display entry in turn, a landscape (first) and a portrait (second) card; and, for the
 * VAST video itself, the downloaded video, its click-through, companions and icon, and the
 * tracking URLs of its events (sent through ErrorReporter with the playhead).
 */
public class AdResult3 implements Serializable {
    private TrackerMacroSet playlist = new TrackerMacroSet();
    private final List firstCards = new ArrayList();
    private final List secondCards = new ArrayList();

    private String id;
    private String mediaUrl;
    private String duration;
    private boolean skippable;
    private boolean closable;
    private String videoPath;
    private String clickThrough;
    private String pageUrl;
    private String callToActionText;
    private boolean finishOnClick;
    private int orientation;
    private int maxCloseDelay;
    /** VAST skipoffset: "HH:MM:SS", "HH:MM:SS.mmm" or "n%". */
    private String skipOffset;
    private IconConfig icon;
    private CompanionSlot landscapeCompanion;
    private CompanionSlot portraitCompanion;
    private final Map socialActions = new HashMap();
    private final List viewabilityResources = new ArrayList();
    private final List clickTrackers = new ArrayList();
    private final List pauseTrackers = new ArrayList();
    private final List resumeTrackers = new ArrayList();
    private final List muteTrackers = new ArrayList();
    private final List unmuteTrackers = new ArrayList();
    private final List skipTrackers = new ArrayList();
    private final List closeTrackers = new ArrayList();
    private final List exitTrackers = new ArrayList();
    private final List completeTrackers = new ArrayList();
    private List errorTrackers = new ArrayList();
    private List impressions = new ArrayList();
    /** Fraction of the video (0 to 1) → tracking URLs sent when playback passes it. */
    private final Map progressTrackers = new TreeMap();
    private float trackedProgress = -1f;
    private int completeTrackedCount;
    private transient Clock2 browser;

    public TrackerMacroSet getPlaylist() {
        return playlist;
    }

    /** The playlist the ad is shown with; none is an empty one. */
    public void setVideoConfig(TrackerMacroSet videoConfig) {
        playlist = videoConfig != null ? videoConfig : new TrackerMacroSet();
    }

    public List getFirstCards() {
        return firstCards;
    }

    public List getSecondCards() {
        return secondCards;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The video's duration as the VAST gives it ("HH:MM:SS"). */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    /** The address of the chosen media file. */
    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    /** The URLs sent when the ad shows. */
    public List getImpressions() {
        return impressions;
    }

    public void setImpressions(List impressions) {
        this.impressions = impressions;
    }

    /** The Error URLs of the ad and of the wrappers it came through. */
    public List getTrackers() {
        return errorTrackers;
    }

    public void setTrackers(List trackers) {
        this.errorTrackers = trackers;
    }

    public List getClickTrackers() {
        return clickTrackers;
    }

    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }

    /** The skip offset ("HH:MM:SS" or "n%"), see getSkipOffset. */
    public String getTimeOffset() {
        return skipOffset;
    }

    public void setTimeOffset(String skipOffset) {
        this.skipOffset = skipOffset;
    }

    /** The longest wait (ms) before the ad may close (the load's config gives it as its height). */
    public void setHeight(Integer maxCloseDelay) {
        this.maxCloseDelay = maxCloseDelay == null ? 0 : maxCloseDelay;
    }

    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
    }

    public boolean hasCompanionSlots() {
        return landscapeCompanion != null || portraitCompanion != null;
    }

    /** 1: the landscape companion, 2: the portrait one. */
    public CompanionSlot getCompanionSlot(int orientation) {
        return orientation == 1 ? landscapeCompanion : orientation == 2 ? portraitCompanion : null;
    }

    public void setCompanionSlot(int orientation, CompanionSlot slot) {
        if (orientation == 1) {
            landscapeCompanion = slot;
        } else if (orientation == 2) {
            portraitCompanion = slot;
        }
    }

    public void setCompanionSlots(CompanionSlot landscape, CompanionSlot portrait) {
        landscapeCompanion = landscape;
        portraitCompanion = portrait;
    }

    /**
     * A VAST Tracking URL by its event: start and the quartiles are progress trackers (0, 0.25,
     * 0.5, 0.75 of the video), close and closeLinear close trackers; other events are not tracked.
     */
    public void addTracker(String event, String url) {
        List urls;
        if ("start".equals(event) || "firstQuartile".equals(event) || "midpoint".equals(event) || "thirdQuartile".equals(event)) {
            Float fraction = "start".equals(event) ? 0f : "firstQuartile".equals(event) ? 0.25f : "midpoint".equals(event) ? 0.5f : 0.75f;
            urls = (List) progressTrackers.get(fraction);
            if (urls == null) {
                urls = new ArrayList();
                progressTrackers.put(fraction, urls);
            }
        } else if ("pause".equals(event)) {
            urls = pauseTrackers;
        } else if ("resume".equals(event)) {
            urls = resumeTrackers;
        } else if ("mute".equals(event)) {
            urls = muteTrackers;
        } else if ("unmute".equals(event)) {
            urls = unmuteTrackers;
        } else if ("skip".equals(event)) {
            urls = skipTrackers;
        } else if ("close".equals(event) || "closeLinear".equals(event)) {
            urls = closeTrackers;
        } else if ("complete".equals(event)) {
            urls = completeTrackers;
        } else {
            return;
        }
        urls.add(url);
    }

    /** The video file on disk; null until downloaded. */
    public String getVideoPath() {
        return videoPath;
    }

    public void setLocalPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

    public boolean shouldFinishOnClick() {
        return finishOnClick;
    }

    /** The screen orientation the video activity is asked for. */
    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getMaxCloseDelay() {
        return maxCloseDelay;
    }

    public IconConfig getIcon() {
        return icon;
    }

    public Map getSocialActions() {
        return socialActions;
    }

    public List getViewabilityResources() {
        return viewabilityResources;
    }

    /** The companion for Configuration.ORIENTATION_PORTRAIT, else the landscape one. */
    public CompanionSlot getCompanion(int orientation) {
        return orientation == Configuration.ORIENTATION_PORTRAIT ? portraitCompanion : landscapeCompanion;
    }

    /**
     * The skip offset in milliseconds for a video of the given duration: "00:00:05" gives 5000,
     * "25%" of 20000 gives 5000; null when there is none or it does not parse.
     */
    public Integer getSkipOffset(int duration) {
        if (TextUtils.isEmpty(skipOffset)) {
            return null;
        }
        String offset = skipOffset.trim();
        try {
            if (offset.endsWith("%")) {
                float percent = Float.parseFloat(offset.substring(0, offset.length() - 1));
                return Integer.valueOf(Math.round(duration * percent / 100f));
            }
            String[] parts = offset.split(":");
            if (parts.length != 3) {
                return null;
            }
            double seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60
                    + Double.parseDouble(parts[2]);
            return Integer.valueOf((int) Math.round(seconds * 1000));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public boolean hasClickThrough() {
        return !TextUtils.isEmpty(clickThrough);
    }

    /** Sends the click trackers and opens the click-through, if there is one. */
    public void handleClick(Context context, int position) {
        track(clickTrackers, context, position);
        if (hasClickThrough()) {
            if (browser == null) {
                browser = new Clock2();
            }
            browser.open(context, clickThrough);
        }
    }

    public void trackPause(Context context, int position) {
        track(pauseTrackers, context, position);
    }

    public void trackResume(Context context, int position) {
        track(resumeTrackers, context, position);
    }

    public void trackMute(Context context, int position) {
        track(muteTrackers, context, position);
    }

    public void trackUnmute(Context context, int position) {
        track(unmuteTrackers, context, position);
    }

    public void trackSkip(Context context, int position) {
        track(skipTrackers, context, position);
    }

    public void trackClose(Context context, int position) {
        track(closeTrackers, context, position);
    }

    public void trackExit(Context context, int position) {
        track(exitTrackers, context, position);
    }

    /**
     * Sends, once each, the progress trackers whose fraction playback has passed: at 5000 of
     * 20000 the 0.25 (firstQuartile) trackers go out, the 0.5 ones later.
     */
    public void trackProgress(Context context, int position, int duration) {
        if (duration <= 0) {
            return;
        }
        float progress = position / (float) duration;
        for (Object o : progressTrackers.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            float fraction = (Float) entry.getKey();
            if (fraction > trackedProgress && fraction <= progress) {
                track((List) entry.getValue(), context, position);
            }
        }
        trackedProgress = Math.max(trackedProgress, progress);
    }

    public int getCompleteTrackedCount() {
        return completeTrackedCount;
    }

    public void trackComplete(Context context, int position) {
        completeTrackedCount++;
        track(completeTrackers, context, position);
    }

    public void trackError(Context context, VastErrorCode errorCode, int position) {
        ErrorReporter.report(errorTrackers, errorCode, Integer.valueOf(position), pageUrl, context);
    }

    private void track(List urls, Context context, int position) {
        ErrorReporter.report(urls, null, Integer.valueOf(position), pageUrl, context);
    }
}
