package com.tappx.ads;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Reads a VAST document: its Ad elements and the Error URL of a response with no ad.
 */
public class VastXmlParser {
    private Node root;

    public void parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setCoalescing(true);
        Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        root = XmlUtils.selectFirstChild(document, "VAST");
        if (root == null) {
            throw new IllegalArgumentException("Not a VAST document");
        }
    }

    public List<XmlAdNode> getAds() {
        List<XmlAdNode> ads = new ArrayList<XmlAdNode>();
        for (Object node : XmlUtils.selectChildren(root, "Ad")) {
            ads.add(new XmlAdNode((Node) node));
        }
        return ads;
    }

    public String getErrorUrl() {
        return XmlUtils.getNodeText(XmlUtils.selectFirstChild(root, "Error"));
    }
}
