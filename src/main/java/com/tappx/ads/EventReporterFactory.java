package com.tappx.ads;

import android.view.View;

import java.util.List;

/**
 * Opens the viewability session of a video view.
 */
public class EventReporterFactory {

    public EventReporter create(View videoView, List resources) {
        return new EventReporter(videoView, resources);
    }
}
