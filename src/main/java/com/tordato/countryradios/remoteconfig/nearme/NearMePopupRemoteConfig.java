/*
 * Immutable value pairing a popupLocation code with a showAtSession number. It has value equality,
 * a matching hash and a readable string form, and DEFAULT is built once in the static block.
 */
package com.tordato.countryradios.remoteconfig.nearme;

import androidx.activity.BackEventCompat$$ExternalSyntheticOutline0;
import androidx.constraintlayout.core.SolverVariable$Type$EnumUnboxingSharedUtility;

import com.applovin.impl.q$$ExternalSyntheticOutline0;

public final class NearMePopupRemoteConfig {
    public static final NearMePopupRemoteConfig DEFAULT;
    public final int popupLocation;
    public final int showAtSession;

    static {
        NearMePopupRemoteConfig nearMePopupRemoteConfig = new NearMePopupRemoteConfig(4, 0);
        DEFAULT = nearMePopupRemoteConfig;
    }

    public NearMePopupRemoteConfig(int popupLocation, int showAtSession) {
        this.popupLocation = popupLocation;
        this.showAtSession = showAtSession;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NearMePopupRemoteConfig)) {
            return false;
        }
        NearMePopupRemoteConfig nearMePopupRemoteConfig = (NearMePopupRemoteConfig)obj;
        // Both fields are compared as plain ints, so two instances are equal exactly when both
        // values match.
        if (this.popupLocation != nearMePopupRemoteConfig.popupLocation) {
            return false;
        }
        return this.showAtSession == nearMePopupRemoteConfig.showAtSession;
    }

    @Override
    public final int hashCode() {
        // The hash starts from ordinal(popupLocation) rather than the raw code and folds in
        // showAtSession as h*31 plus Integer.hashCode. Equal instances share both inputs, so their
        // hashes agree.
        int hashCode = SolverVariable$Type$EnumUnboxingSharedUtility.ordinal(this.popupLocation);
        return Integer.hashCode(this.showAtSession) + (hashCode * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("NearMePopupRemoteConfig(popupLocation=");
        // popupLocation is printed through stringValueOf$2. Then m is given the closing
        // parenthesis, showAtSession and the builder to finish the string.
        sb.append(q$$ExternalSyntheticOutline0.stringValueOf$2(this.popupLocation));
        sb.append(", showAtSession=");
        return BackEventCompat$$ExternalSyntheticOutline0.m(")", this.showAtSession, sb);
    }
}
