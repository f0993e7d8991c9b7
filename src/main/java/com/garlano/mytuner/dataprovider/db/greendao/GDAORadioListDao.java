/*
 * Maps GDAORadioList to a three-column table whose ID is an INTEGER PRIMARY KEY, so the entity is
 * addressed by a Long key. A null id is not bound, which lets SQLite assign one, and
 * updateKeyAfterInsert copies the new row id back onto the entity. The Properties ordinals, bind
 * indexes and cursor offsets must all keep the same column order: id, name, rank.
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
 * DAO for table "radio_list".
*/
public class GDAORadioListDao extends AbstractDao<GDAORadioList, Long> {

    public static final String TABLENAME = "radio_list";

    /**
     * Properties of entity GDAORadioList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks Id as the primary key property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Rank = new Property(2, Integer.class, "rank", false, "RANK");
    }


    public GDAORadioListDao(DaoConfig config) {
        super(config);
    }
    
    public GDAORadioListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes ID the SQLite rowid, so an insert with a NULL ID receives the
        // next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"radio_list\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"RANK\" INTEGER);"); // 2: rank
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"radio_list\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, GDAORadioList entity) {
        // Clearing the bindings first means a null id, name or rank is bound as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            // The Integer rank widens to long for bindLong.
            stmt.bindLong(3, rank);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, GDAORadioList entity) {
        // Same binding as the overload above; both must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(3, rank);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column at offset; NULL yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GDAORadioList readEntity(Cursor cursor, int offset) {
        // With offset 0, id comes from column 0, name from column 1 and rank from column 2, with
        // rank read as an int; NULL becomes null.
        GDAORadioList entity = new GDAORadioList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // rank
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAORadioList entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRank(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(GDAORadioList entity, long rowId) {
        // Stores the rowid SQLite assigned, for example 12, on the entity and returns it as the
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GDAORadioList entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GDAORadioList entity) {
        // Unlike getKey, this dereferences entity, so a null entity throws NullPointerException;
        // the result is true only when an id is set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
