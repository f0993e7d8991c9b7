package com.welnevo;

/** A row of the SDK's key_value_data table. */
public final class KeyValueEntry {
    public final String id;
    public final String value;

    public KeyValueEntry(String id, String value) {
        this.id = id;
        this.value = value;
    }
}
