/*
 * Static accessor that returns the shared DefaultBackupFrequency singleton.
 */
package com.garlano.mytunerlib;

import com.garlano.mytunerlib.backend.DefaultBackupFrequency;

public final class BackupFrequencyKt {

    public static final BackupFrequency changedCountry() {
        return DefaultBackupFrequency.INSTANCE;
    }
}
