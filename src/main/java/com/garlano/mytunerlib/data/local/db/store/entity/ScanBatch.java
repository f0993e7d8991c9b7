/*
 * Holds one immutable row of the store table as public final fields. It plugs into the DAO layer
 * through getTag, which returns the shared DefaultEntityKey Companion, and getTimestamp, which
 * returns addEventReminder. equals and hashCode compare all thirteen fields. Primitives are
 * compared with == and objects with Objects.equals, so two rows with the same values count as one
 * in hashed collections.
 */
package com.garlano.mytunerlib.data.local.db.store.entity;

import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.database.options.entities.DefaultEntityKey;
import com.garlano.mytunerlib.keys.base.GroupKey;

import java.util.Objects;

/**
 * One row of the `store` table: a collected batch waiting to be synced. An id of 0 lets SQLite
 * assign the key; addEventReminder is the batch's timestamp, the column the DAO prunes by, and
 * hardwareModel marks a batch that was sent.
 */
public final class ScanBatch extends ContentTimer {
    /** The key of this entity kind; the DAO registry maps it to the store table's DAO. */
    public static final DefaultEntityKey Companion = new DefaultEntityKey();

    public final long actionAlarmDismiss;
    public final long addEventReminder;
    public final String bundle;
    public final String delete;
    /**
     * details and item are boxed and may be null, unlike the primitive long fields, which always
     * hold a number.
     */
    public final Integer details;
    public final String dividers;
    public final Long item;
    public final long searched;
    public final long external;
    /**
     * headline and hardwareModel are both plain booleans.
     */
    public final boolean headline;
    public final String started;
    public final boolean hardwareModel;
    public final String addProgramReminder;

    public ScanBatch(long actionAlarmDismiss, long addEventReminder, String bundle, String delete, Integer details, String dividers, Long item, long searched, long external, boolean headline, String started, boolean hardwareModel, String addProgramReminder) {
        this.actionAlarmDismiss = actionAlarmDismiss;
        this.addEventReminder = addEventReminder;
        this.bundle = bundle;
        this.delete = delete;
        this.details = details;
        this.dividers = dividers;
        this.item = item;
        this.searched = searched;
        this.external = external;
        this.headline = headline;
        this.started = started;
        this.hardwareModel = hardwareModel;
        this.addProgramReminder = addProgramReminder;
    }

    @Override
    public GroupKey getTag() {
        // Every ScanBatch shares this single static key, so the tag names the entity kind, not a
        // particular batch.
        return Companion;
    }

    @Override
    public long getTimestamp() {
        // The timestamp comes from addEventReminder, not from actionAlarmDismiss or the other long
        // fields, so pruning and ordering follow that column alone.
        return addEventReminder;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ScanBatch)) return false;
        ScanBatch o = (ScanBatch) other;
        // Without floating-point fields, == is exact here; null strings or boxed values match only
        // another null through Objects.equals.
        return actionAlarmDismiss == o.actionAlarmDismiss && addEventReminder == o.addEventReminder
                && Objects.equals(bundle, o.bundle) && Objects.equals(delete, o.delete)
                && Objects.equals(details, o.details) && Objects.equals(dividers, o.dividers)
                && Objects.equals(item, o.item) && searched == o.searched && external == o.external
                && headline == o.headline && Objects.equals(started, o.started)
                && hardwareModel == o.hardwareModel && Objects.equals(addProgramReminder, o.addProgramReminder);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, keeping equal rows in the same hash bucket.
        return Objects.hash(actionAlarmDismiss, addEventReminder, bundle, delete, details, dividers, item, searched, external, headline, started, hardwareModel, addProgramReminder);
    }
}
