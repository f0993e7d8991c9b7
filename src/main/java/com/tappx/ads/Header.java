/*
 * An immutable name and value pair; both are stored as given, nulls included.
 */
package com.tappx.ads;

/**
 * One HTTP header of an answer.
 */
public final class Header {

    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
