/*
 * Maps GDAORadioCity to a keyless three-column table. Three places share the column positions and
 * must stay aligned: the Properties ordinals, the 1-based bind indexes in bindValues and the
 * cursor offsets in readEntity. The key type is Void, so readKey, getKey and updateKeyAfterInsert
 * return null and hasKey returns false. Rows are written and read through statements and cursors
 * rather than addressed by key.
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
 * DAO for table "radios_cities".
*/
public class GDAORadioCityDao extends AbstractDao<GDAORadioCity, Void> {

    public static final String TABLENAME = "radios_cities";

    /**
     * Properties of entity GDAORadioCity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position used with cursor offsets; false marks none of these
         * columns as the primary key.
         */
        public final static Property Radio = new Property(0, Long.class, "radio", false, "RADIO");
        public final static Property City = new Property(1, Long.class, "city", false, "CITY");
        public final static Property Frequency = new Property(2, String.class, "frequency", false, "FREQUENCY");
    }


    public GDAORadioCityDao(DaoConfig config) {
        super(config);
    }
    
    public GDAORadioCityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table has no primary key or unique constraint, so the same radio and city pair can
        // be stored more than once.
        db.execSQL("CREATE TABLE " + constraint + "\"radios_cities\" (" + //
                "\"RADIO\" INTEGER," + // 0: radio
                "\"CITY\" INTEGER," + // 1: city
                "\"FREQUENCY\" TEXT);"); // 2: frequency
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"radios_cities\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, GDAORadioCity entity) {
        // Clearing first resets every parameter to NULL, so a null field is written as NULL rather
        // than a value left over from the previous row.
        stmt.clearBindings();
 
        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(1, radio);
        }
 
        Long city = entity.getCity();
        if (city != null) {
            stmt.bindLong(2, city);
        }
 
        String frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindString(3, frequency);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, GDAORadioCity entity) {
        // Same binding as the DatabaseStatement overload; both must change together whenever the
        // columns change.
        stmt.clearBindings();
 
        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(1, radio);
        }
 
        Long city = entity.getCity();
        if (city != null) {
            stmt.bindLong(2, city);
        }
 
        String frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindString(3, frequency);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No primary key column exists, so there is no key to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public GDAORadioCity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; with offset 3, radio is read
        // from column 3, city from column 4 and frequency from column 5. SQL NULL becomes a null
        // field.
        GDAORadioCity entity = new GDAORadioCity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // radio
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // city
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // frequency
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAORadioCity entity, int offset) {
        // Fills an existing instance in place, using the same column order as the constructor form
        // above.
        entity.setRadio(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCity(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFrequency(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public final Void updateKeyAfterInsert(GDAORadioCity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(GDAORadioCity entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GDAORadioCity entity) {
        // Always false because no field serves as a key.
        return false;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
