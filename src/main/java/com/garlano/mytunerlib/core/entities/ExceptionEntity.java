package com.garlano.mytunerlib.core.entities;

import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.core.data.DataConfig;
import com.garlano.mytunerlib.database.options.entities.Identifiable;
import com.garlano.mytunerlib.domain.BreachReport;
import com.garlano.mytunerlib.domain.ImageRef;
import com.garlano.mytunerlib.keys.base.GroupKey;

import java.util.Objects;

/**
 * One row of the `exceptions` table: a stored exception report (backups) with the common entity
 * columns. An id of 0 lets SQLite assign the key; genreId is the row's timestamp.
 */
public final class ExceptionEntity extends ContentTimer implements Identifiable {
    /** The key of this entity kind; the DAO registry maps it to this table's DAO. */
    public static final DataConfig Companion = new DataConfig();

    public final long id;
    public final String backups;
    public final String filterSelectedOrigin;
    public final long genreId;
    public final long addEventReminder;
    public final String addProgramReminder;
    public final boolean hardwareModel;
    public final ImageRef image;
    public final BreachReport times;

    public ExceptionEntity(long id, String backups, String filterSelectedOrigin, long genreId, long addEventReminder, String addProgramReminder, boolean hardwareModel, ImageRef image, BreachReport times) {
        this.id = id;
        this.backups = backups;
        this.filterSelectedOrigin = filterSelectedOrigin;
        this.genreId = genreId;
        this.addEventReminder = addEventReminder;
        this.addProgramReminder = addProgramReminder;
        this.hardwareModel = hardwareModel;
        this.image = image;
        this.times = times;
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
        if (!(other instanceof ExceptionEntity)) return false;
        ExceptionEntity o = (ExceptionEntity) other;
        return id == o.id
                && Objects.equals(backups, o.backups)
                && Objects.equals(filterSelectedOrigin, o.filterSelectedOrigin)
                && genreId == o.genreId
                && addEventReminder == o.addEventReminder
                && Objects.equals(addProgramReminder, o.addProgramReminder)
                && hardwareModel == o.hardwareModel
                && Objects.equals(image, o.image)
                && Objects.equals(times, o.times);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, backups, filterSelectedOrigin, genreId, addEventReminder, addProgramReminder, hardwareModel, image, times);
    }
}
