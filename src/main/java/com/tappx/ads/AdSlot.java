package com.tappx.ads;

import android.text.TextUtils;

import org.w3c.dom.Node;

import java.util.List;

/**
 * A VAST Companion (an end card): its size, content, click-through and trackers.
 */
public class AdSlot {
    public final CompanionInfo companionInfo;
    private final Node companion;

    public AdSlot(Node companion) {
        this.companion = companion;
        this.companionInfo = new CompanionInfo(companion);
    }

    public int getWidth() {
        Integer width = XmlUtils.getNodeInt(companion, "width");
        return width == null ? 0 : width;
    }

    public int getHeight() {
        Integer height = XmlUtils.getNodeInt(companion, "height");
        return height == null ? 0 : height;
    }

    /** Landscape (1) when wider than high, else portrait (2). */
    public int getOrientation() {
        return getWidth() > getHeight() ? 1 : 2;
    }

    /** The address of its image or iframe. */
    public String getCreativeUrl() {
        String url = companionInfo.getStaticUrl();
        return TextUtils.isEmpty(url) ? companionInfo.getIFrameUrl() : url;
    }

    public String getClickUrl() {
        return XmlUtils.getNodeText(XmlUtils.selectFirstChild(companion, "CompanionClickThrough"));
    }

    /** Its creativeView trackers, sent when the card shows. */
    public List<String> getImpressions() {
        List<String> urls = new java.util.ArrayList<String>();
        for (Object node : VastCreative.children(XmlUtils.selectFirstChild(companion, "TrackingEvents"), "Tracking")) {
            if ("creativeView".equals(XmlUtils.getAttributeValue((Node) node, "event"))) {
                String url = XmlUtils.getNodeText((Node) node);
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url);
                }
            }
        }
        return urls;
    }

    public CompanionSlot toCompanionSlot() {
        HtmlResource resource;
        if (!TextUtils.isEmpty(companionInfo.getHtmlResource())) {
            resource = new HtmlResource(HtmlResource.Type.HTML, companionInfo.getHtmlResource());
        } else if (!TextUtils.isEmpty(companionInfo.getStaticUrl())) {
            resource = new HtmlResource(HtmlResource.Type.STATIC, companionInfo.getStaticUrl());
        } else {
            resource = new HtmlResource(HtmlResource.Type.IFRAME, companionInfo.getIFrameUrl());
        }
        return new CompanionSlot(getWidth(), getHeight(), resource, getClickUrl(), getImpressions(),
                VastCreative.texts(VastCreative.children(companion, "CompanionClickTracking")));
    }
}
