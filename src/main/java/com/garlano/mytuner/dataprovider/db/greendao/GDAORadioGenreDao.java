/*
 * Maps GDAORadioGenre to a keyless two-column table that links a radio id to a genre id. The
 * column positions are fixed in three aligned places: the Properties ordinals, bind indexes 1 and
 * 2, and cursor offsets 0 and 1. With a Void key, readKey, getKey and updateKeyAfterInsert return
 * null and hasKey returns false, so rows are handled only through statements and cursors.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "radios_genres".
*/
public class GDAORadioGenreDao extends AbstractDao<GDAORadioGenre, Void> {

    public static final String TABLENAME = "radios_genres";

    /**
     * Properties of entity GDAORadioGenre.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Radio = new Property(0, Long.class, "radio", false, "RADIO");
        public final static Property Genre = new Property(1, Long.class, "genre", false, "GENRE");
    }


    public GDAORadioGenreDao(DaoConfig config) {
        super(config);
    }
    
    public GDAORadioGenreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No key or unique constraint exists, so duplicate radio and genre pairs can be inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"radios_genres\" (" + //
                "\"RADIO\" INTEGER," + // 0: radio
                "\"GENRE\" INTEGER);"); // 1: genre
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"radios_genres\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, GDAORadioGenre entity) {
        // Clearing the bindings first leaves a null field as SQL NULL instead of the previous
        // row's value.
        stmt.clearBindings();
 
        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(1, radio);
        }
 
        Long genre = entity.getGenre();
        if (genre != null) {
            stmt.bindLong(2, genre);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, GDAORadioGenre entity) {
        // Mirrors the DatabaseStatement overload; keep both in step when columns change.
        stmt.clearBindings();
 
        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(1, radio);
        }
 
        Long genre = entity.getGenre();
        if (genre != null) {
            stmt.bindLong(2, genre);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public GDAORadioGenre readEntity(Cursor cursor, int offset) {
        // Columns are read from offset and offset + 1, so with offset 2 the radio comes from
        // column 2 and the genre from column 3; SQL NULL maps to null.
        GDAORadioGenre entity = new GDAORadioGenre( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // radio
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // genre
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAORadioGenre entity, int offset) {
        entity.setRadio(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGenre(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    public final Void updateKeyAfterInsert(GDAORadioGenre entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(GDAORadioGenre entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GDAORadioGenre entity) {
        // Always false, since no field serves as a key.
        return false;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
