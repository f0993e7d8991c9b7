package com.garlano.mytunerlib.core.data.query.filter;

import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.database.options.entities.Identifiable;
import com.garlano.mytunerlib.domain.ImageRef;
import com.garlano.mytunerlib.keys.base.GroupKey;

import java.util.Objects;

/**
 * One row of the `home_screen` table. A key of 0 lets SQLite assign it; genreId is the row's
 * timestamp, addEventReminder the time the DAO orders and prunes by, and hardwareModel marks a row
 * that was sent.
 */
public final class TrackSource extends ContentTimer implements Identifiable {
    /** The key of this entity kind; the DAO registry maps it to this table's DAO. */
    public static final FilterConfig Companion = new FilterConfig();

    public final long key;
    public final int sansSerifMedium;
    public final String filterSelectedOrigin;
    public final long genreId;
    public final long addEventReminder;
    public final String addProgramReminder;
    public final boolean hardwareModel;
    public final ImageRef imageRef;

    public TrackSource(long key, int sansSerifMedium, String filterSelectedOrigin, long genreId, long addEventReminder, String addProgramReminder, boolean hardwareModel, ImageRef imageRef) {
        this.key = key;
        this.sansSerifMedium = sansSerifMedium;
        this.filterSelectedOrigin = filterSelectedOrigin;
        this.genreId = genreId;
        this.addEventReminder = addEventReminder;
        this.addProgramReminder = addProgramReminder;
        this.hardwareModel = hardwareModel;
        this.imageRef = imageRef;
    }

    @Override
    public GroupKey getTag() {
        return Companion;
    }

    @Override
    public long getTimestamp() {
        return genreId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TrackSource)) return false;
        TrackSource o = (TrackSource) other;
        return key == o.key
                && sansSerifMedium == o.sansSerifMedium
                && Objects.equals(filterSelectedOrigin, o.filterSelectedOrigin)
                && genreId == o.genreId
                && addEventReminder == o.addEventReminder
                && Objects.equals(addProgramReminder, o.addProgramReminder)
                && hardwareModel == o.hardwareModel
                && Objects.equals(imageRef, o.imageRef);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, sansSerifMedium, filterSelectedOrigin, genreId, addEventReminder, addProgramReminder, hardwareModel, imageRef);
    }
}
