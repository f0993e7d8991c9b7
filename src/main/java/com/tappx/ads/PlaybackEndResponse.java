package com.tappx.ads;

import java.util.List;

/**
 * What follows the end of the video: the AdAction list, tried in order.
 */
public class PlaybackEndResponse extends BaseAdResponse {
    private final List actions;

    public PlaybackEndResponse(List actions) {
        this.actions = actions;
    }

    public List getActions() {
        return actions;
    }
}
