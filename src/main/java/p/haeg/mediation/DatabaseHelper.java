package p.haeg.mediation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's own cache database: the abnormal ads seen ("abnormal_table") and their aggregates per
 * creative ("abnormal_agg_table"). Reads and writes take a {@link SqlQuery}, whose values stay
 * parameters; a row is turned into an object by a {@link RowMapper}.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "ah_cache.db";
    private static final int DB_VERSION = 1;

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @NonNull
    public static synchronized DatabaseHelper getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS abnormal_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "puuid TEXT, iuuid TEXT, cid TEXT, uid TEXT, adt INTEGER, adf INTEGER, adfc INTEGER, "
                + "anv TEXT, ab INTEGER, bt INTEGER, dt INTEGER, et INTEGER, rt INTEGER, duration INTEGER, "
                + "blocked INTEGER, blocked_triggers TEXT, clicked INTEGER, clicks INTEGER, closed INTEGER, "
                + "killed INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS abnormal_agg_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "guuid TEXT, cid TEXT, uid TEXT, adt INTEGER, adf INTEGER, adfc INTEGER, ads INTEGER, "
                + "last_seen INTEGER, previous_seen INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS abnormal_table");
        db.execSQL("DROP TABLE IF EXISTS abnormal_agg_table");
        onCreate(db);
    }

    /** The rows the query selects; a query with no table is run as the raw SQL it holds. */
    @NonNull
    public <E> List<E> query(@NonNull SqlQuery query, @NonNull RowMapper<E> mapper) {
        List<E> rows = new ArrayList<>();
        try (Cursor cursor = open(query)) {
            while (cursor.moveToNext()) {
                E row = mapper.readRow(cursor);
                if (row != null) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    @Nullable
    public <E> E queryOne(@NonNull SqlQuery query, @NonNull RowMapper<E> mapper) {
        try (Cursor cursor = open(query)) {
            return cursor.moveToFirst() ? mapper.readRow(cursor) : null;
        }
    }

    private Cursor open(SqlQuery query) {
        SQLiteDatabase db = getReadableDatabase();
        if (query.getTableName() == null) {
            return db.rawQuery(query.getSelection(), query.getArgs());
        }
        return db.query(query.getTableName(), null, query.getSelection(), query.getArgs(), null, null,
                query.orderColumn != null ? query.getOrderBy() : null, query.getLimit());
    }

    /** Inserts the query's values unless a row already matches its selection. */
    @NonNull
    public WriteResult insert(@NonNull SqlQuery query) {
        SQLiteDatabase db = getWritableDatabase();
        if (query.getSelection() != null) {
            try (Cursor cursor = db.query(query.getTableName(), new String[]{"_id"}, query.getSelection(),
                    query.getArgs(), null, null, null, "1")) {
                if (cursor.moveToFirst()) {
                    return WriteResult.EXISTS;
                }
            }
        }
        return db.insert(query.getTableName(), null, query.getValues()) == -1 ? WriteResult.FAILED : WriteResult.INSERTED;
    }

    public int update(@NonNull SqlQuery query) {
        return getWritableDatabase().update(query.getTableName(), query.getValues(), query.getSelection(), query.getArgs());
    }

    public int delete(@NonNull SqlQuery query) {
        return getWritableDatabase().delete(query.getTableName(), query.getSelection(), query.getArgs());
    }
}
