package com.tappx.ads;

import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * A VAST Linear creative: its media files, duration, skip offset, click-through and the tracking
 * URLs of its events.
 */
public class VastCreative {
    private final Node linear;

    public VastCreative(Node linear) {
        this.linear = linear;
    }

    public List<MediaFileEntry> getMediaFiles() {
        List<MediaFileEntry> files = new ArrayList<MediaFileEntry>();
        for (Object node : children(XmlUtils.selectFirstChild(linear, "MediaFiles"), "MediaFile")) {
            files.add(new MediaFileEntry((Node) node));
        }
        return files;
    }

    /** "HH:MM:SS(.mmm)". */
    public String getDuration() {
        return XmlUtils.getNodeText(XmlUtils.selectFirstChild(linear, "Duration"));
    }

    public String getSkipOffset() {
        return XmlUtils.getAttributeValue(linear, "skipoffset");
    }

    public String getClickThrough() {
        return XmlUtils.getNodeText(XmlUtils.selectFirstChild(XmlUtils.selectFirstChild(linear, "VideoClicks"), "ClickThrough"));
    }

    public List<String> getClickTrackers() {
        return texts(children(XmlUtils.selectFirstChild(linear, "VideoClicks"), "ClickTracking"));
    }

    /** The Tracking URLs of one event ("pause", "complete", "progress" with its offset, ...). */
    public List<Node> getTrackingEvents() {
        return (List<Node>) children(XmlUtils.selectFirstChild(linear, "TrackingEvents"), "Tracking");
    }

    static List children(Node parent, String tag) {
        List nodes = parent == null ? null : XmlUtils.selectChildren(parent, tag);
        return nodes == null ? new ArrayList() : nodes;
    }

    static List<String> texts(List nodes) {
        List<String> texts = new ArrayList<String>();
        for (Object node : nodes) {
            String text = XmlUtils.getNodeText((Node) node);
            if (text != null && !text.isEmpty()) {
                texts.add(text);
            }
        }
        return texts;
    }
}
