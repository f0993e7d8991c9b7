package com.tappx.ads;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The viewability session of a video ad: its video view, the verification resources the ad
 * names, the views that lie over the video, and the video events reported while the session
 * runs. No measurement SDK is in the build to pass them on: the events are logged.
 */
public class EventReporter {
    private final View adView;
    private final List resources;
    private final Map obstructions = new LinkedHashMap();
    private float videoDuration;
    private boolean started;
    private boolean released;

    public EventReporter(View adView, List resources) {
        this.adView = adView;
        this.resources = resources;
    }

    public void registerObstruction(View view, ObstructionPurpose purpose) {
        obstructions.put(view, purpose);
    }

    /** In seconds. */
    public void setVideoDuration(float seconds) {
        videoDuration = seconds;
    }

    public void start() {
        started = true;
        Logger2.debug("Viewability session of %s started (%s s, %d resources, %d obstructions)",
                adView, videoDuration, resources == null ? 0 : resources.size(), obstructions.size());
    }

    /** Events before start or while released are dropped. */
    public void track(TrackingEvent event) {
        if (!started || released) {
            return;
        }
        Logger2.debug("Video event %s", event.getUrl());
    }

    public void release() {
        released = true;
    }

    public void resume() {
        released = false;
    }
}
