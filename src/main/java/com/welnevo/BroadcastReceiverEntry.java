package com.welnevo;

/** A row of the SDK's broadcast_receivers table: a receiver the SDK registered. */
public final class BroadcastReceiverEntry {
    public final long id;
    public final String name;

    public BroadcastReceiverEntry(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
