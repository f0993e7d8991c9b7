/*
 * Holds one immutable row of the file table as public final fields. It joins the DAO layer through
 * two overrides: getTag returns the shared Companion key and getTimestamp returns alarm. equals
 * and hashCode cover all thirteen fields, so rows with equal values behave as one key in sets and
 * maps.
 */
package com.garlano.mytunerlib.core;

import com.garlano.mytunerlib.keys.base.GroupKey;

import java.util.Objects;

/**
 * One row of the `file` table. An id of 0 lets the insert adapters have SQLite assign the key;
 * alarm is the row's timestamp, the column the DAO prunes and orders by.
 */
public final class FileEntity extends ContentTimer {
    /** The key of this entity kind; the DAO registry maps it to the file table's DAO. */
    public static final ChannelTag Companion = new ChannelTag();

    public final long id;
    public final long addFavorite;
    public final long alarm;
    /**
     * clicked and device are primitive doubles, compared in equals with Double.compare, so NaN
     * equals NaN while 0.0 and -0.0 differ.
     */
    public final double clicked;
    public final double device;
    public final String dismiss;
    /**
     * edit through image are boxed and may be null; equals compares them with Objects.equals, so
     * two nulls match.
     */
    public final Double edit;
    public final Float enabled;
    public final Float format;
    public final Float history;
    public final Float image;
    public final boolean hardwareModel;
    public final String addProgramReminder;

    public FileEntity(long id, long addFavorite, long alarm, double clicked, double device, String dismiss, Double edit, Float enabled, Float format, Float history, Float image, boolean hardwareModel, String addProgramReminder) {
        this.id = id;
        this.addFavorite = addFavorite;
        this.alarm = alarm;
        this.clicked = clicked;
        this.device = device;
        this.dismiss = dismiss;
        this.edit = edit;
        this.enabled = enabled;
        this.format = format;
        this.history = history;
        this.image = image;
        this.hardwareModel = hardwareModel;
        this.addProgramReminder = addProgramReminder;
    }

    @Override
    public GroupKey getTag() {
        // Every FileEntity returns the same static Companion, so the tag identifies the entity
        // kind, never a single row.
        return Companion;
    }

    @Override
    public long getTimestamp() {
        return alarm;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FileEntity)) return false;
        FileEntity o = (FileEntity) other;
        return id == o.id && addFavorite == o.addFavorite && alarm == o.alarm
                && Double.compare(clicked, o.clicked) == 0 && Double.compare(device, o.device) == 0
                && Objects.equals(dismiss, o.dismiss) && Objects.equals(edit, o.edit)
                && Objects.equals(enabled, o.enabled) && Objects.equals(format, o.format)
                && Objects.equals(history, o.history) && Objects.equals(image, o.image)
                && hardwareModel == o.hardwareModel && Objects.equals(addProgramReminder, o.addProgramReminder);
    }

    @Override
    public int hashCode() {
        // Objects.hash covers exactly the fields equals compares, so equal rows always give equal
        // hash codes.
        return Objects.hash(id, addFavorite, alarm, clicked, device, dismiss, edit, enabled, format, history, image, hardwareModel, addProgramReminder);
    }
}
