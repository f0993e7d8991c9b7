package com.garlano.mytunerlib.model.local.entity;

import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.database.options.entities.config.markers.DefaultEntityMarker;
import com.garlano.mytunerlib.keys.base.GroupKey;

import java.util.Objects;

/**
 * One row of the `start` table (the DAO code names the row class so). An id of 0 lets SQLite
 * assign the key; addEventReminder is the row's timestamp, the column the DAO prunes by and
 * measures nearest rows from.
 */
public final class Identifiable extends ContentTimer implements com.garlano.mytunerlib.database.options.entities.Identifiable {
    /** The key of this entity kind; the DAO registry maps it to the start table's DAO. */
    public static final DefaultEntityMarker Companion = new DefaultEntityMarker();

    public final long id;
    public final long blurred;
    public long addEventReminder;
    public boolean episode;
    public final String addProgramReminder;

    public Identifiable(long id, long blurred, long addEventReminder, boolean episode, String addProgramReminder) {
        this.id = id;
        this.blurred = blurred;
        this.addEventReminder = addEventReminder;
        this.episode = episode;
        this.addProgramReminder = addProgramReminder;
    }

    @Override
    public GroupKey getTag() {
        return Companion;
    }

    @Override
    public long getTimestamp() {
        return addEventReminder;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Identifiable)) return false;
        Identifiable o = (Identifiable) other;
        return id == o.id && blurred == o.blurred && addEventReminder == o.addEventReminder
                && episode == o.episode && Objects.equals(addProgramReminder, o.addProgramReminder);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, blurred, addEventReminder, episode, addProgramReminder);
    }
}
