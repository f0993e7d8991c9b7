package com.tappx.ads;

import org.w3c.dom.Node;

/**
 * The content of a VAST Companion: a static image, an iframe address or an HTML snippet.
 */
public class CompanionInfo {
    private final Node companion;

    public CompanionInfo(Node companion) {
        this.companion = companion;
    }

    public String getStaticUrl() {
        return XmlUtils.getNodeText(XmlUtils.selectFirstChild(companion, "StaticResource"));
    }

    public String getIFrameUrl() {
        return XmlUtils.getNodeText(XmlUtils.selectFirstChild(companion, "IFrameResource"));
    }

    public String getHtmlResource() {
        return XmlUtils.getNodeText(XmlUtils.selectFirstChild(companion, "HTMLResource"));
    }
}
