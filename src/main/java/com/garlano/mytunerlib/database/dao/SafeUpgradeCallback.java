package com.garlano.mytunerlib.database.dao;

import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Set;

import kotlin.Result;
import kotlin.text.StringsKt;

import net.sqlcipher.database.SupportFactory;

/**
 * A {@link SupportSQLiteOpenHelper.Callback} that forwards every call to a delegate. When the
 * database is upgraded to a newer version, the data in each of the given {@link #tables} is
 * cleared before the delegate's upgrade runs.
 */
public final class SafeUpgradeCallback extends SupportSQLiteOpenHelper.Callback {
    public final SupportSQLiteOpenHelper.Callback delegate;
    public final Set<String> tables;

    /**
     * @param tables   The names of the tables to clear on an upgrade.
     * @param delegate The {@link SupportSQLiteOpenHelper.Callback} to forward to; its version is
     *                 used as the version of this callback.
     */
    public SafeUpgradeCallback(@NonNull Set<String> tables,
                               @NonNull SupportSQLiteOpenHelper.Callback delegate) {
        super(delegate.version);
        this.tables = tables;
        this.delegate = delegate;
    }

    @Override
    public void onConfigure(@NonNull SupportSQLiteDatabase db) {
        delegate.onConfigure(db);
    }

    @Override
    public void onCorruption(@NonNull SupportSQLiteDatabase db) {
        delegate.onCorruption(db);
    }

    @Override
    public void onCreate(@NonNull SupportSQLiteDatabase db) {
        delegate.onCreate(db);
    }

    @Override
    public void onDowngrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        delegate.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(@NonNull SupportSQLiteDatabase db) {
        delegate.onOpen(db);
    }

    @Override
    public void onUpgrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        // Versions that stay equal or go down skip the clearing, but the delegate's onUpgrade is
        // still called below.
        boolean isUpgradeNecessary = newVersion > oldVersion;

        if (isUpgradeNecessary) {
            // Clear the data in each of the given tables before the delegate upgrades.
            for (String table : tables) {
                // The delete is attempted without checking that the table exists; failures caused
                // by the table are ignored in the catch block below.
                String throwsCheck = "1";
                try {
                    // A where clause of "1" matches every row, so the table is emptied while its
                    // schema stays as it is.
                    db.delete(table, throwsCheck, null);
                } catch (Throwable exception) {
                    Object clazz;
                    Object realResult = null;
                    try {
                        // The SQLCipher exception class name is built from the package of
                        // SupportFactory; if that class cannot be loaded, the platform rule below
                        // applies instead.
                        String canonicalName = SupportFactory.class.getCanonicalName();
                        if (canonicalName != null) {
                            clazz = Class.forName(StringsKt.replace(canonicalName, "SupportFactory", "SQLiteException", false));
                        } else {
                            clazz = null;
                        }
                    } catch (Throwable throwable) {
                        // A load failure is kept as a Result.Failure, so it takes the same path as
                        // a null canonical name.
                        clazz = new Result.Failure(throwable);
                    }

                    if (clazz instanceof Result.Failure == false) {
                        realResult = clazz;
                    }

                    if (realResult != null) {
                        // SQLCipher's SQLiteException is available: ignore only errors that mention the table
                        String exceptionContentStr = exception.toString() + "";
                        // With SQLCipher present, a failure is skipped only when its text names
                        // the table, such as a missing table; any other error is rethrown.
                        if (StringsKt.contains(exceptionContentStr, table, false)) {
                            continue;
                        }
                    } else {
                        // Otherwise any platform SQLiteException is ignored
                        if (exception instanceof SQLiteException) {
                            // Without SQLCipher, any platform SQLiteException is skipped,
                            // whichever table it comes from.
                            continue;
                        }
                    }
                    // Any other failure is rethrown
                    throw exception;
                }
            }
        }
        // Clearing runs first, so the delegate's migration always sees empty tables.
        delegate.onUpgrade(db, oldVersion, newVersion);
    }
}
