package com.welnevo;

/** A row of the SDK's triggers table: a task trigger that is registered. */
public final class TriggerEntry {
    public final long id;
    public final String name;

    public TriggerEntry(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
