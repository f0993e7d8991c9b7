/*
 * Turns a popupLocation code into the analytics LocationPermissionTestBranch by passing it through
 * ordinal and choosing one of four branches.
 */
package com.tordato.countryradios.remoteconfig.nearme;

import androidx.constraintlayout.core.SolverVariable$Type$EnumUnboxingSharedUtility;

import com.garlano.ituner.analytics2.AnalyticsManager2;

import kotlin.NoWhenBranchMatchedException;

public abstract class NearMePopupRemoteConfigKt {
    public static final AnalyticsManager2.LocationPermissionTestBranch toAnalytics(int popupLocation) {
        AnalyticsManager2.LocationPermissionTestBranch locationPermissionTestBranch;
        // Ordinal 0 gives NO_POPUP, 1 gives POPUP_AT_MAIN_ACTIVITY, 2 gives POPUP_INSIDE_NEAR_ME
        // and 3 gives AFTER_PLAY. The nested checks test 0 first and fall through downward.
        int ordinal = SolverVariable$Type$EnumUnboxingSharedUtility.ordinal(popupLocation);
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        // Any ordinal outside 0 to 3 ends here, so callers get
                        // NoWhenBranchMatchedException rather than a fallback branch.
                        throw new NoWhenBranchMatchedException();
                    }
                    locationPermissionTestBranch = AnalyticsManager2.LocationPermissionTestBranch.AFTER_PLAY;
                }
                else {
                    locationPermissionTestBranch = AnalyticsManager2.LocationPermissionTestBranch.POPUP_INSIDE_NEAR_ME;
                }
            }
            else {
                locationPermissionTestBranch = AnalyticsManager2.LocationPermissionTestBranch.POPUP_AT_MAIN_ACTIVITY;
            }
        }
        else {
            locationPermissionTestBranch = AnalyticsManager2.LocationPermissionTestBranch.NO_POPUP;
        }
        return locationPermissionTestBranch;
    }
}
