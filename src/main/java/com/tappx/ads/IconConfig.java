package com.tappx.ads;

import java.io.Serializable;
import java.util.List;

/**
 * A VAST icon: shown from offset (ms) for duration (ms; null: to the end), its size in dp, its
 * content, and its click-through with the trackers of its view and click.
 */
public class IconConfig implements Serializable {
    public final int offset;
    public final Integer duration;
    public final int width;
    public final int height;
    public final HtmlResource resource;
    public final String clickThrough;
    public final List viewTrackers;
    public final List clickTrackers;
    public final Clock2 clickHandler = new Clock2();

    public IconConfig(int offset, Integer duration, int width, int height, HtmlResource resource,
            String clickThrough, List viewTrackers, List clickTrackers) {
        this.offset = offset;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.resource = resource;
        this.clickThrough = clickThrough;
        this.viewTrackers = viewTrackers;
        this.clickTrackers = clickTrackers;
    }
}
