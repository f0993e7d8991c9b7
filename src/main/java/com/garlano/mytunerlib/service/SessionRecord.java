package com.garlano.mytunerlib.service;

import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.database.options.entities.Identifiable;
import com.garlano.mytunerlib.domain.ImageRef;
import com.garlano.mytunerlib.keys.base.GroupKey;
import java.util.List;

import java.util.Objects;

/**
 * One row of the `dub` table: a recorded event (name) of a session with the list of entries it
 * saw (events, kept as JSON in the `airplay` column). A startTime of 0 lets SQLite assign the key;
 * endTime is the row's timestamp, duration the time the DAO orders and prunes by, and active marks a
 * row that was sent.
 */
public final class SessionRecord extends ContentTimer implements Identifiable {
    /** The key of this entity kind; the DAO registry maps it to this table's DAO. */
    public static final DubKey Companion = new DubKey();

    public final long startTime;
    public final String sessionId;
    public final long endTime;
    public final long duration;
    public final String name;
    public final boolean active;
    public final ImageRef status;
    public final List events;

    public SessionRecord(long startTime, String sessionId, long endTime, long duration, String name, boolean active, ImageRef status, List events) {
        this.startTime = startTime;
        this.sessionId = sessionId;
        this.endTime = endTime;
        this.duration = duration;
        this.name = name;
        this.active = active;
        this.status = status;
        this.events = events;
    }

    @Override
    public GroupKey getTag() {
        return Companion;
    }

    @Override
    public long getTimestamp() {
        return endTime;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SessionRecord)) return false;
        SessionRecord o = (SessionRecord) other;
        return startTime == o.startTime
                && Objects.equals(sessionId, o.sessionId)
                && endTime == o.endTime
                && duration == o.duration
                && Objects.equals(name, o.name)
                && active == o.active
                && Objects.equals(status, o.status)
                && Objects.equals(events, o.events);
    }

    @Override
    public int hashCode() {
        return Objects.hash(startTime, sessionId, endTime, duration, name, active, status, events);
    }
}
