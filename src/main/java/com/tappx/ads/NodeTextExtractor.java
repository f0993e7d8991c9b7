/*
 * Adapts XmlUtils.getNodeText to the extractor interface, yielding a node's trimmed first-child
 * text or null.
 */
package com.tappx.ads;

import org.w3c.dom.Node;

public final class NodeTextExtractor implements XmlUtils.NodeExtractor {
    @Override
    public final Object extract(Node node) {
        return XmlUtils.getNodeText(node);
    }
}
