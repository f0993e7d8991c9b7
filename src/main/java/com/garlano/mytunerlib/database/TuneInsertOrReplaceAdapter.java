package com.garlano.mytunerlib.database;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.database.sync.util.helpers.GenreListConverter;
import com.garlano.mytunerlib.domain.ImageRef;
import com.garlano.mytunerlib.service.SessionRecord;

import java.util.List;

public final class TuneInsertOrReplaceAdapter extends EntityInsertionAdapter {
    public final DubDaoImpl dao;

    public TuneInsertOrReplaceAdapter(DubDaoImpl dubDaoImpl, TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
        this.dao = dubDaoImpl;
    }

    @Override
    public final String createQuery() {
        // Same columns as the insert-or-ignore adapter, except that a conflicting row is replaced
        // instead of kept.
        return "INSERT OR REPLACE INTO `dub` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`,`airplay`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        SessionRecord sessionRecord = (SessionRecord) obj;
        // Binding positions follow the column order in the query, 1 through 8. The nullif in the
        // query turns a startTime of 0 into NULL.
        supportSQLiteStatement.bindLong(1, sessionRecord.startTime);
        if (sessionRecord.sessionId == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, sessionRecord.sessionId);
        }
        supportSQLiteStatement.bindLong(3, sessionRecord.endTime);
        supportSQLiteStatement.bindLong(4, sessionRecord.duration);
        if (sessionRecord.name == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, sessionRecord.name);
        }
        // Booleans are stored as 1 or 0.
        supportSQLiteStatement.bindLong(6, sessionRecord.active ? 1L : 0L);
        ImageRef imageRef = sessionRecord.status;
        // This only makes a null converter fail with an exception. A null status also throws when
        // its id is read.
        this.dao.modelTypeConverter.getClass();
        supportSQLiteStatement.bindLong(7, imageRef.id);
        List list = sessionRecord.events;
        this.dao.genreListConverter.getClass();
        // The event list is stored as text, and a null result becomes SQL NULL.
        String fromList = GenreListConverter.toJson(list);
        if (fromList == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, fromList);
        }
    }
}
