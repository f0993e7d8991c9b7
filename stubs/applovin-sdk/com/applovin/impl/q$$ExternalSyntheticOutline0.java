// Stand-in for the AppLovin SDK's R8 outline class com.applovin.impl.q$$ExternalSyntheticOutline0:
// only the members this project's code calls.
package com.applovin.impl;

import androidx.room.RoomDatabase;

public final class q$$ExternalSyntheticOutline0 {
    private q$$ExternalSyntheticOutline0() {
    }

    /** Checks that no suspending transaction is open, then starts a builder with the SQL. */
    public static StringBuilder m(RoomDatabase database, String sql) {
        database.assertNotSuspendingTransaction();
        StringBuilder builder = new StringBuilder();
        builder.append(sql);
        return builder;
    }
}
