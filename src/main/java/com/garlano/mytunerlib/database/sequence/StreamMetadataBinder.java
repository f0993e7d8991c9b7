package com.garlano.mytunerlib.database.sequence;

import androidx.sqlite.db.SupportSQLiteStatement;
import com.garlano.mytunerlib.backend.StreamMetadata;

/**
 * Binds a sequence row (StreamMetadata) for the sequence table's insert and update adapters.
 */
final class StreamMetadataBinder {
    private StreamMetadataBinder() {
    }

    /** Binds every column of the row from index 1 on, in the table's column order; returns the next index. */
    static int bindColumns(SupportSQLiteStatement stmt, StreamMetadata value) {
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getTitle());
        }
        stmt.bindLong(3, value.getDuration());
        if (value.getUrl() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getUrl());
        }
        if (value.getSubtitle() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.getSubtitle());
        }
        if (value.getExpiresAt() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindLong(6, value.getExpiresAt());
        }
        if (value.getBitrate() == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindLong(7, value.getBitrate());
        }
        if (value.getChannelCount() == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindLong(8, value.getChannelCount());
        }
        if (value.getGenre() == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, value.getGenre());
        }
        if (value.getImageUrl() == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, value.getImageUrl());
        }
        stmt.bindLong(11, value.getSize());
        stmt.bindLong(12, value.isLive() ? 1L : 0L);
        stmt.bindLong(13, value.getSource().id);
        return 14;
    }
}
