/*
 * Wraps a SQLCipher-backed helper factory so that every helper it creates gets a
 * SafeUpgradeCallback instead of the caller's own callback. The SafeUpgradeCallback is built from
 * the caller's callback and a fixed set of fifteen strings. create rebuilds the caller's
 * configuration with that callback swapped in, checks the no-backup-directory rule, and passes the
 * result to the delegate. It returns the delegate's helper as is.
 */
package com.garlano.mytunerlib.database2;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garlano.mytunerlib.database.dao.SafeUpgradeCallback;

import java.util.Set;

import kotlin.collections.SetsKt;

import net.sqlcipher.database.SupportFactory;

public final class EncryptedOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {

    /** @type: net.sqlcipher.database.SupportFactory */
    public final SupportSQLiteOpenHelper.Factory delegate;

    /**
     * The SQLCipher factory is stored under the generic Factory type, so create only relies on the
     * Factory interface.
     */
    public EncryptedOpenHelperFactory(final SupportFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public final SupportSQLiteOpenHelper create(final SupportSQLiteOpenHelper.Configuration configuration) {
        SupportSQLiteOpenHelper.Factory delegate2 = EncryptedOpenHelperFactory.this.delegate;
        Context context = configuration.context;
        // A new set is built on every create call, so each helper's callback gets its own
        // instance.
        Set<String> SUPPLICATION_PROCEDURE_STEP_TAGS = SetsKt.setOf("file", "countries", "start", "store", "exceptions", "radio", "sequence", "suppress", "equalizer", "traffic", "circuit", "home_screen", "settings", "dub", "navigation");
        SafeUpgradeCallback SUPPLICATION_PROCEDURE_STEP_TYPES = new SafeUpgradeCallback(SUPPLICATION_PROCEDURE_STEP_TAGS, configuration.callback);
        String name = configuration.name;
        boolean useNoBackupDirectory = configuration.useNoBackupDirectory;
        // This check runs before the delegate is reached, so a bad configuration throws
        // IllegalArgumentException and no helper is built. A null name and an empty name are both
        // rejected.
        if (useNoBackupDirectory) {
            if (name == null || name.length() == 0) {
                throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.".toString());
            }
        }
        // Only context, name, the wrapped callback, the no-backup flag and allowDataLossOnRecovery
        // are carried over into the new configuration.
        SupportSQLiteOpenHelper.Configuration wrappedConfiguration = new SupportSQLiteOpenHelper.Configuration(
                context, name, SUPPLICATION_PROCEDURE_STEP_TYPES,
                useNoBackupDirectory, configuration.allowDataLossOnRecovery
        );
        return delegate2.create(wrappedConfiguration);
    }
}
