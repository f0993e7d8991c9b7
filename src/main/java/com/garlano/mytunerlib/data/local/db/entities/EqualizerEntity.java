package com.garlano.mytunerlib.data.local.db.entities;

import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.core.data.query.filter.FilterRule;
import com.garlano.mytunerlib.database.options.entities.Identifiable;
import com.garlano.mytunerlib.domain.ImageRef;
import com.garlano.mytunerlib.keys.base.GroupKey;

import java.util.Objects;

/**
 * One row of the `equalizer` table. An id of 0 lets SQLite assign the key; genreId is the row's
 * timestamp, addEventReminder the time the DAO orders and prunes by, and hardwareModel marks a row
 * that was sent.
 */
public final class EqualizerEntity extends ContentTimer implements Identifiable {
    /** The key of this entity kind; the DAO registry maps it to this table's DAO. */
    public static final FilterRule Companion = new FilterRule();

    public final long actionAlarmNotificationDismiss;
    public final String filterSelectedOrigin;
    public final long genreId;
    public final String addProgramReminder;
    public final String artwork;
    public final String ignore;
    public final long addEventReminder;
    public final boolean hardwareModel;
    public final ImageRef imageId;
    public final String share;

    public EqualizerEntity(long actionAlarmNotificationDismiss, String filterSelectedOrigin, long genreId, String addProgramReminder, String artwork, String ignore, long addEventReminder, boolean hardwareModel, ImageRef imageId, String share) {
        this.actionAlarmNotificationDismiss = actionAlarmNotificationDismiss;
        this.filterSelectedOrigin = filterSelectedOrigin;
        this.genreId = genreId;
        this.addProgramReminder = addProgramReminder;
        this.artwork = artwork;
        this.ignore = ignore;
        this.addEventReminder = addEventReminder;
        this.hardwareModel = hardwareModel;
        this.imageId = imageId;
        this.share = share;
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
        if (!(other instanceof EqualizerEntity)) return false;
        EqualizerEntity o = (EqualizerEntity) other;
        return actionAlarmNotificationDismiss == o.actionAlarmNotificationDismiss
                && Objects.equals(filterSelectedOrigin, o.filterSelectedOrigin)
                && genreId == o.genreId
                && Objects.equals(addProgramReminder, o.addProgramReminder)
                && Objects.equals(artwork, o.artwork)
                && Objects.equals(ignore, o.ignore)
                && addEventReminder == o.addEventReminder
                && hardwareModel == o.hardwareModel
                && Objects.equals(imageId, o.imageId)
                && Objects.equals(share, o.share);
    }

    @Override
    public int hashCode() {
        return Objects.hash(actionAlarmNotificationDismiss, filterSelectedOrigin, genreId, addProgramReminder, artwork, ignore, addEventReminder, hardwareModel, imageId, share);
    }
}
