/*
 * Immutable app rater settings: an enabled flag plus two counts, compared and hashed by all three
 * fields. DEFAULT and DISABLED differ only in enabled.
 */
package com.tordato.countryradios.screens.rater.remote;

import androidx.activity.BackEventCompat$$ExternalSyntheticOutline0;
import androidx.work.NetworkType$EnumUnboxingLocalUtility;

public final class AppRaterParams {
    public final boolean enabled;
    public final int minimumSessions;
    public final int zappingCount;
    /**
     * Arguments go in the order enabled, zappingCount, minimumSessions, so both constants have
     * zappingCount 2 and minimumSessions 5.
     */
    public static final AppRaterParams DEFAULT = new AppRaterParams(true, 2, 5);
    public static final AppRaterParams DISABLED = new AppRaterParams(false, 2, 5);

    public AppRaterParams(boolean enabled, int zappingCount, int minimumSessions) {
        this.enabled = enabled;
        this.zappingCount = zappingCount;
        this.minimumSessions = minimumSessions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppRaterParams)) {
            return false;
        }
        AppRaterParams appRaterParams = (AppRaterParams) obj;
        if (this.enabled != appRaterParams.enabled) {
            return false;
        }
        if (this.zappingCount != appRaterParams.zappingCount) {
            return false;
        }
        return this.minimumSessions == appRaterParams.minimumSessions;
    }

    @Override
    public final int hashCode() {
        // Combines enabled, then zappingCount, then minimumSessions, so instances that equals
        // treats as equal also hash alike.
        return Integer.hashCode(this.minimumSessions) + NetworkType$EnumUnboxingLocalUtility.m(this.zappingCount, Boolean.hashCode(this.enabled) * 31, 31);
    }

    @Override
    public final String toString() {
        // Fields appear in constructor order; the final helper call receives minimumSessions and
        // the closing ")".
        StringBuilder sb = new StringBuilder("AppRaterParams(enabled=");
        sb.append(this.enabled);
        sb.append(", zappingCount=");
        sb.append(this.zappingCount);
        sb.append(", minimumSessions=");
        return BackEventCompat$$ExternalSyntheticOutline0.m(")", this.minimumSessions, sb);
    }
}
