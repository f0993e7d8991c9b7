package com.tappx.ads;

import java.util.List;

/**
 * What follows the end card: the AdAction list, tried in order.
 */
public class EndcardResponse extends BaseAdResponse {
    private final List actions;

    public EndcardResponse(List actions) {
        this.actions = actions;
    }

    public List getActions() {
        return actions;
    }
}
