package com.garlano.mytunerlib.data.local.db.entities.traffic;

import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.core.data.query.filter.usage.UsageFilter;
import com.garlano.mytunerlib.database.options.entities.Identifiable;
import com.garlano.mytunerlib.device.TimestampFactory;
import com.garlano.mytunerlib.domain.ImageRef;
import com.garlano.mytunerlib.keys.base.GroupKey;

import java.util.Objects;

/**
 * One row of the `traffic` table. An id of 0 lets SQLite assign the key; genreId is the row's
 * timestamp (the DAO's nearest-row lookups measure from it), addEventReminder the time the DAO
 * orders and prunes by, and hardwareModel marks a row that was sent.
 */
public final class TrafficEntity extends ContentTimer implements Identifiable {
    /** The key of this entity kind; the DAO registry maps it to this table's DAO. */
    public static final UsageFilter Companion = new UsageFilter();

    public final long actionAlarmNotificationDismiss;
    public final String filterSelectedOrigin;
    public final long genreId;
    public final long addEventReminder;
    public final String addProgramReminder;
    public final boolean hardwareModel;
    public final ImageRef imageId;

    public TrafficEntity(long actionAlarmNotificationDismiss, String filterSelectedOrigin, long genreId, long addEventReminder, String addProgramReminder, boolean hardwareModel, ImageRef imageId) {
        this.actionAlarmNotificationDismiss = actionAlarmNotificationDismiss;
        this.filterSelectedOrigin = filterSelectedOrigin;
        this.genreId = genreId;
        this.addEventReminder = addEventReminder;
        this.addProgramReminder = addProgramReminder;
        this.hardwareModel = hardwareModel;
        this.imageId = imageId;
    }

    /**
     * A new, unsent row as the collection's callers build it (event name, two times, source): id 0,
     * and the date text derived from the row's timestamp, as the SDK's other event rows do.
     */
    public TrafficEntity(String filterSelectedOrigin, long genreId, long addEventReminder, ImageRef imageId) {
        this(0L, filterSelectedOrigin, genreId, addEventReminder, TimestampFactory.formatDate(genreId), false, imageId);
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
        if (!(other instanceof TrafficEntity)) return false;
        TrafficEntity o = (TrafficEntity) other;
        return actionAlarmNotificationDismiss == o.actionAlarmNotificationDismiss
                && Objects.equals(filterSelectedOrigin, o.filterSelectedOrigin)
                && genreId == o.genreId
                && addEventReminder == o.addEventReminder
                && Objects.equals(addProgramReminder, o.addProgramReminder)
                && hardwareModel == o.hardwareModel
                && Objects.equals(imageId, o.imageId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(actionAlarmNotificationDismiss, filterSelectedOrigin, genreId, addEventReminder, addProgramReminder, hardwareModel, imageId);
    }
}
