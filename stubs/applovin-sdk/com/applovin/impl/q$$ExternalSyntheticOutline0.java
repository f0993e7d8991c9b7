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

    /** The name of an unboxed near-me popup location (its ordinal + 1), for toString. */
    public static String stringValueOf$2(int value) {
        switch (value) {
            case 1: return "NO_POPUP";
            case 2: return "POPUP_AT_MAIN_ACTIVITY";
            case 3: return "POPUP_INSIDE_NEAR_ME";
            case 4: return "AFTER_PLAY";
            default: return "null";
        }
    }
}
