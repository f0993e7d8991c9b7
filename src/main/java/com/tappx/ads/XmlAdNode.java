/*
 * Holds one ad element's DOM node in a final public field that the VAST resolver reads.
 */
package com.tappx.ads;

import org.w3c.dom.Node;

public final class XmlAdNode {

    public final Node node;

    public XmlAdNode(Node node) {
        this.node = node;
    }

}
