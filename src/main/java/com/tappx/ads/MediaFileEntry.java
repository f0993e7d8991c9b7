package com.tappx.ads;

import org.w3c.dom.Node;

/**
 * A MediaFile element of a VAST Linear creative.
 */
public class MediaFileEntry {
    public final Node node;

    public MediaFileEntry(Node node) {
        this.node = node;
    }
}
