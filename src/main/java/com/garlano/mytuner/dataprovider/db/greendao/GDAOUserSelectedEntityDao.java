/*
 * Maps GDAOUserSelectedEntity objects to rows of the user_selected_entities table with five
 * nullable integer columns, following the greenDAO AbstractDao contract. createTable and dropTable
 * manage the schema. The bindValues overloads write an entity into an insert or update statement,
 * and the readEntity overloads build or refill an entity from a cursor. The table has no primary
 * key, so the key type is Void and every key hook returns null or false. The column order in
 * createTable, the Properties ordinals, the bind indices and the cursor offsets must all stay
 * aligned.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDAOUserSelectedEntityDao extends AbstractDao<GDAOUserSelectedEntity, Void> {

    /**
     * Table name used by createTable and dropTable; it must match the quoted name in both SQL
     * strings.
     */
    public static final String TABLENAME = "user_selected_entities";

    /**
     * Properties of entity GDAOUserSelectedEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal used by readEntity offsets, and the
         * last is the SQL column name; none of the columns is marked as a primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property Subtype = new Property(2, Integer.class, "subtype", false, "SUBTYPE");
        public final static Property Timestamp = new Property(3, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property N_ord = new Property(4, Integer.class, "n_ord", false, "N_ORD");
    }


    public GDAOUserSelectedEntityDao(DaoConfig config) {
        super(config);
    }
    
    public GDAOUserSelectedEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // again on an existing schema does not throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_selected_entities\" (" + //
                "\"ID\" INTEGER," + // 0: id
                "\"TYPE\" INTEGER," + // 1: type
                "\"SUBTYPE\" INTEGER," + // 2: subtype
                "\"TIMESTAMP\" INTEGER," + // 3: timestamp
                "\"N_ORD\" INTEGER);"); // 4: n_ord
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_selected_entities\"";
        db.execSQL(sql);
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GDAOUserSelectedEntity entity) {
        // Statements are reused between rows, so old bindings are cleared first; any field left
        // null below stays unbound and is stored as SQL NULL instead of the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite bind indices are 1-based, so each column's bind index is its Properties
            // ordinal plus one (id is ordinal 0 and index 1).
            stmt.bindLong(1, id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
 
        Integer subtype = entity.getSubtype();
        if (subtype != null) {
            stmt.bindLong(3, subtype);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(4, timestamp);
        }
 
        Integer n_ord = entity.getN_ord();
        if (n_ord != null) {
            stmt.bindLong(5, n_ord);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but for Android's SQLiteStatement; any change
     * to one overload must be made to the other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, GDAOUserSelectedEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
 
        Integer subtype = entity.getSubtype();
        if (subtype != null) {
            stmt.bindLong(3, subtype);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(4, timestamp);
        }
 
        Integer n_ord = entity.getN_ord();
        if (n_ord != null) {
            stmt.bindLong(5, n_ord);
        }
    }

    @Override
    public Void getKey(GDAOUserSelectedEntity entity) {
        // Entities have no key, so greenDAO cannot load, update or delete single rows by key or
        // track them in an identity scope.
        return null;
    }

    @Override
    public boolean hasKey(GDAOUserSelectedEntity entity) {
        return false;
    }

    @Override
    public final Void updateKeyAfterInsert(GDAOUserSelectedEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public GDAOUserSelectedEntity readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so each column is read at
        // offset plus its ordinal; SQL NULL becomes a null wrapper instead of 0.
        GDAOUserSelectedEntity entity = new GDAOUserSelectedEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // subtype
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // timestamp
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // n_ord
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GDAOUserSelectedEntity entity, int offset) {
        // Refills an existing entity in place using the same column mapping as the
        // constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSubtype(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setN_ord(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

}
