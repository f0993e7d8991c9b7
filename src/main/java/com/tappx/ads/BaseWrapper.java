package com.tappx.ads;

import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * A VAST InLine or Wrapper element and its order among the ad's elements: the id of its Ad, its
 * Linear creatives and Companions, and its Error and Impression URLs.
 */
public class BaseWrapper {
    public final Object node;
    public final int priority;

    public BaseWrapper(Object node, int priority) {
        this.node = node;
        this.priority = priority;
    }

    public String getId() {
        Node parent = ((Node) node).getParentNode();
        return parent == null ? null : XmlUtils.getAttributeValue(parent, "id");
    }

    public List<VastCreative> getCreatives() {
        List<VastCreative> creatives = new ArrayList<VastCreative>();
        for (Object creative : creatives()) {
            Node linear = XmlUtils.selectFirstChild((Node) creative, "Linear");
            if (linear != null) {
                creatives.add(new VastCreative(linear));
            }
        }
        return creatives;
    }

    public ArrayList<AdSlot> getSlots() {
        ArrayList<AdSlot> slots = new ArrayList<AdSlot>();
        for (Object creative : creatives()) {
            for (Object companion : VastCreative.children(XmlUtils.selectFirstChild((Node) creative, "CompanionAds"), "Companion")) {
                slots.add(new AdSlot((Node) companion));
            }
        }
        return slots;
    }

    /** Its Error URLs. */
    public List<String> getTrackers() {
        return VastCreative.texts(VastCreative.children((Node) node, "Error"));
    }

    public List<String> getImpressions() {
        return VastCreative.texts(VastCreative.children((Node) node, "Impression"));
    }

    private List creatives() {
        return VastCreative.children(XmlUtils.selectFirstChild((Node) node, "Creatives"), "Creative");
    }
}
