/*
 * Provides DOM lookups that return null on null input instead of throwing. selectNodes and
 * matchesAttribute filter the direct children of a node by tag name and an optional attribute
 * value, and the child selectors call them with the filter turned off. extractFromDocument
 * searches the whole document instead and returns the first non-null value that a NodeExtractor
 * produces from a matching element.
 */
package com.tappx.ads;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class XmlUtils {

    public static Node selectFirstNode(Node container, String tagName, String matchAttribute,
                                       List matchValues) {
        if (container == null || tagName == null) {
            return null;
        }

        List<Node> candidates = selectNodes(container, tagName, matchAttribute, matchValues);
        if (candidates == null || candidates.isEmpty()) {
            return null;
        }

        return candidates.get(0);
    }

    /**
     * Only direct children are searched, not deeper descendants. Tag names are compared exactly,
     * and no match yields an empty list, not null.
     */
    public static List selectNodes(Node container, String tagName, String matchAttribute,
                                   List matchValues) {
        if (container == null || tagName == null) {
            return null;
        }

        List<Node> result = new ArrayList<Node>();

        NodeList children = container.getChildNodes();

        Node child;
        for (int i = 0; i < children.getLength(); i++) {
            child = children.item(i);
            if (child.getNodeName().equals(tagName)) {
                if (matchesAttribute(child, matchAttribute, matchValues)) {
                    result.add(child);
                }
            }
        }

        return result;
    }

    /**
     * A null attribute name or value list turns filtering off, so every node passes. Otherwise the
     * attribute must exist and its value must equal one list entry exactly, case included. Nodes
     * without an attribute map, such as text nodes, fail.
     */
    public static boolean matchesAttribute(Node node, String attribute, List values) {

        if (attribute == null || values == null) {
            return true;
        }

        NamedNodeMap attributes = node.getAttributes();
        if (attributes == null) {
            return false;
        }

        Node attr = attributes.getNamedItem(attribute);
        if (attr != null) {
            String attrValue = attr.getNodeValue();
            if (values.contains(attrValue)) {
                return true;
            }
        }

        return false;
    }

    public static Node selectFirstChild(Node parentNode, String tagName) {
        return selectFirstNode(parentNode, tagName, null, null);
    }

    public static List selectChildren(Node parentNode, String tagName) {
        return selectNodes(parentNode, tagName, null, null);
    }

    public static String getNodeText(Node node) {
        // Reads only the first child, so for <a>x<b/>y</a> it returns "x". It returns null when
        // there is no child or the first child has no value, as with an element.
        if (node == null || node.getFirstChild() == null || node.getFirstChild().getNodeValue() == null) {
            return null;
        }

        return node.getFirstChild().getNodeValue().trim();
    }

    public static Integer getNodeInt(Node node, String attributeName) {
        if (node == null || attributeName == null) {
            return null;
        }

        String attributeValue = getAttributeValue(node, attributeName);
        try {
            // A missing attribute gives a null string, which parseInt rejects, so null is
            // returned. Values with surrounding spaces, such as " 5", also give null.
            return Integer.parseInt(attributeValue);
        } catch (NumberFormatException e) {
            // Do nothing
        }

        return null;
    }

    public static String getAttributeValue(Node node, String attributeName) {
        if (node == null || attributeName == null) {
            return null;
        }

        // Callers must pass an element node, because only elements carry an attribute map here.
        NamedNodeMap map = node.getAttributes();
        Node attrNode = map.getNamedItem(attributeName);
        if (attrNode != null) {
            return attrNode.getNodeValue();
        }

        return null;
    }


    public static String extractTextFromDocument(Document document, String tagName) {
        return (String) extractFromDocument(document, tagName, null /* attrName */, null /* attrValue */, new NodeTextExtractor());
    }

    public static Object extractFromDocument(Document document, String tagName, String attrName, String attrValue, NodeExtractor extractor) {
        if (document == null) {
            return null;
        }

        // Searches all descendants of the document in document order, unlike selectNodes, which
        // looks only at direct children.
        final NodeList nodes = document.getElementsByTagName(tagName);
        if (nodes == null) {
            return null;
        }

        // A null attrValue turns filtering off even when attrName is set, because matchesAttribute
        // passes every node when the list is null.
        final List values = attrValue == null ? null : Arrays.asList(attrValue);
        for (int i = 0; i < nodes.getLength(); i++) {
            final Node node = nodes.item(i);
            if (node != null && matchesAttribute(node, attrName, values)) {
                // A match whose extractor returns null is skipped, so the first non-null value
                // wins: an empty first <Tag/> is passed over for a later one that has text.
                final Object value = extractor.extract(node);
                if (value != null) {
                    return value;
                }
            }
        }
        return null;
    }

    public static String extractTextFiltered(Document document, String tagName, String attrName, String attrValue) {
        return (String) extractFromDocument(document, tagName, attrName, attrValue, new NodeTextExtractor());
    }

    /**
     * Turns a matched node into a value; returning null tells extractFromDocument to keep
     * searching.
     */
    public interface NodeExtractor {
        Object extract(Node node);
    }
}
