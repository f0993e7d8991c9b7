/*
 * Reads UI feature flags and popup settings from Firebase Remote Config and derives grid layout
 * choices from them. The constructor snapshots the four-item grid flag, the player MREC flag, the
 * SPLASH_1_HOUR flag and the consent popup configuration into fields. Each static reader falls
 * back to a default when the value's source is not 1 or 2. The three readers that catch conversion
 * errors also fall back when parsing fails. The layout getters combine the useFourItems field with
 * isMediumSmartphone, so each returns its four-item variant only when that check passes and the
 * flag is on.
 */
package com.tordato.countryradios.remoteconfig;

import android.app.Application;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import androidx.constraintlayout.core.SolverVariable$Type$EnumUnboxingSharedUtility;

import com.garlano.ituner.analytics2.AnalyticsManager2;
import com.tordato.countryradios.remoteconfig.cmppopup.CmpPopupConfiguration;
import com.tordato.countryradios.remoteconfig.nearme.NearMePopupRemoteConfig;
import com.tordato.countryradios.screens.common.adapters.GetAdapterAdInterval;
import com.tordato.countryradios.screens.common.adapters.GetAdapterAdInterval$Default;
import com.tordato.countryradios.screens.common.adapters.GetContentAdsSpanSize;
import com.tordato.radios.ma.R;
import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.FirebaseRemoteConfigValueImpl;

import de.pellatec.truth.TaskAwaiter;

import java.util.NoSuchElementException;

import kotlin.Result;

import org.json.JSONObject;

public final class CountryRadiosUIRemoteConfig {
    public final Application application;
    public final AnalyticsManager2 analyticsManager;
    public CmpPopupConfiguration cmpConfiguration;
    /**
     * These fields are read once in the constructor; later remote config fetches do not change
     * them unless code reassigns them.
     */
    public boolean enablePlayerMREC;
    public boolean restartSplash;
    public boolean useFourItems;

    public CountryRadiosUIRemoteConfig(Application application, AnalyticsManager2 analyticsManager2) {
        boolean asBoolean;
        this.application = application;
        this.analyticsManager = analyticsManager2;
        getRemoteShowNearMePopup();
        this.useFourItems = getRemoteUseFourItems();
        this.enablePlayerMREC = getRemoteEnablePlayerMREC();
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Unlike the other boolean flags, SPLASH_1_HOUR defaults to false when its source is
        // neither 1 nor 2.
        FirebaseRemoteConfigValueImpl value = firebaseRemoteConfig.getHandler.getValue("SPLASH_1_HOUR");
        int i = value.source;
        if (i != 1 && i != 2) {
            asBoolean = false;
        } else {
            asBoolean = value.asBoolean();
        }
        this.restartSplash = asBoolean;
        this.cmpConfiguration = getRemoteCmpConfiguration();
    }

    /**
     * Returns CmpPopupConfiguration.DEFAULT unless the CONSENT_CONFIGURATION value comes from
     * source 1 or 2 and TaskAwaiter.parse accepts its string. Any throwable from parsing becomes a
     * Result.Failure marker and likewise yields the default.
     */
    public static CmpPopupConfiguration getRemoteCmpConfiguration() {
        FirebaseRemoteConfig instance = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigValueImpl value = instance.getHandler.getValue("CONSENT_CONFIGURATION");
        CmpPopupConfiguration cmpPopupConfiguration = CmpPopupConfiguration.DEFAULT;
        if (value.source == 1 || value.source == 2) {
            Object result;
            try {
                result = TaskAwaiter.parse(value.asString());
            } catch (Throwable th) {
                result = new Result.Failure(th);
            }
            if (!(result instanceof Result.Failure)) {
                cmpPopupConfiguration = (CmpPopupConfiguration) result;
            }
        }
        return cmpPopupConfiguration;
    }

    /**
     * Expects a JSON object with integer fields popup_location and show_at_session, e.g.
     * {"popup_location":1,"show_at_session":3}. Bad JSON, a missing or non-integer field, or a
     * location with no matching position all fall back to NearMePopupRemoteConfig.DEFAULT.
     */
    public static NearMePopupRemoteConfig getRemoteShowNearMePopup() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigValueImpl value = firebaseRemoteConfig.getHandler.getValue("SHOW_LOCATION_POPUP_SETTINGS");
        NearMePopupRemoteConfig nearMePopupRemoteConfig = NearMePopupRemoteConfig.DEFAULT;
        if (value.source == 1 || value.source == 2) {
            Object result;
            try {
                JSONObject jsonObject = new JSONObject(value.asString());
                int popupLocation = jsonObject.getInt("popup_location");
                int showAtSession = jsonObject.getInt("show_at_session");
                // Picks the display position whose ordinal equals popup_location
                int[] positions = SolverVariable$Type$EnumUnboxingSharedUtility.values(4);
                // Linear search: popup_location 1 selects the position whose ordinal is 1, while a
                // value matching no ordinal runs off the end and throws, which the catch turns
                // into the default.
                int index = 0;
                while (true) {
                    if (index >= positions.length) {
                        throw new NoSuchElementException("Array contains no element matching the predicate.");
                    }
                    int position = positions[index];
                    if (SolverVariable$Type$EnumUnboxingSharedUtility.ordinal(position) == popupLocation) {
                        result = new NearMePopupRemoteConfig(position, showAtSession);
                        break;
                    }
                    index++;
                }
            } catch (Throwable th) {
                result = new Result.Failure(th);
            }
            if (!(result instanceof Result.Failure)) {
                nearMePopupRemoteConfig = (NearMePopupRemoteConfig) result;
            }
        }
        return nearMePopupRemoteConfig;
    }

    /**
     * Defaults to true when the ENABLE_PLAYER_DETAIL_MREC value is not from source 1 or 2, but a
     * value that fails boolean conversion gives false.
     */
    public static boolean getRemoteEnablePlayerMREC() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigValueImpl value = firebaseRemoteConfig.getHandler.getValue("ENABLE_PLAYER_DETAIL_MREC");
        boolean enabled = true;
        if (value.source == 1 || value.source == 2) {
            Object result;
            try {
                result = value.asBoolean();
            } catch (Throwable th) {
                result = new Result.Failure(th);
            }
            enabled = result instanceof Result.Failure ? false : (Boolean) result;
        }
        return enabled;
    }

    /**
     * Same rules as getRemoteEnablePlayerMREC, applied to USE_GRID_FOUR: true when the source is
     * neither 1 nor 2, false on a conversion failure.
     */
    public static boolean getRemoteUseFourItems() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigValueImpl value = firebaseRemoteConfig.getHandler.getValue("USE_GRID_FOUR");
        boolean enabled = true;
        if (value.source == 1 || value.source == 2) {
            Object result;
            try {
                result = value.asBoolean();
            } catch (Throwable th) {
                result = new Result.Failure(th);
            }
            enabled = result instanceof Result.Failure ? false : (Boolean) result;
        }
        return enabled;
    }

    /**
     * The four-item variants returned here and by the next two getters must stay in step with
     * getTotalSpan, which switches to 4 columns under the same condition.
     */
    public final GetAdapterAdInterval getAdapterAdInterval() {
        if (isMediumSmartphone() && this.useFourItems) {
            return new FacebookSdk$$ExternalSyntheticLambda1(8);
        }
        return GetAdapterAdInterval$Default.INSTANCE;
    }

    public final GetContentAdsSpanSize getAdsSpanLookup() {
        if (isMediumSmartphone() && this.useFourItems) {
            return new FacebookSdk$$ExternalSyntheticLambda1(10);
        }
        return GetAdapterAdInterval$Default.INSTANCE$1;
    }

    public final GetContentAdsSpanSize getContentSpanLookup() {
        if (isMediumSmartphone() && this.useFourItems) {
            return new FacebookSdk$$ExternalSyntheticLambda1(9);
        }
        return GetAdapterAdInterval$Default.INSTANCE$2;
    }

    /**
     * Returns 4 for the four-item grid, otherwise the v_best_span_total resource value.
     */
    public final int getTotalSpan() {
        if (isMediumSmartphone() && this.useFourItems) {
            return 4;
        }
        return this.application.getResources().getInteger(R.integer.v_best_span_total);
    }

    /**
     * True only when the v_best_span_total resource is 3 and the width is at least 330 dp. Width
     * in dp is pixels divided by density: 1080 px at density 3.0 gives 360 dp and passes, while
     * 720 px at 2.25 gives 320 dp and fails.
     */
    public final boolean isMediumSmartphone() {
        Boolean bool;
        Application application = this.application;
        if (application.getResources().getInteger(R.integer.v_best_span_total) == 3) {
            Object systemService = application.getSystemService("window");
            int i = Build.VERSION.SDK_INT;
            float f = application.getResources().getDisplayMetrics().density;
            // API 30 and above measures the current window bounds; older versions use the real
            // display size, which includes system bar areas.
            if (i >= 30) {
                bool = Boolean.valueOf(((WindowManager) systemService).getCurrentWindowMetrics().getBounds().width() / f >= 330);
            } else {
                Point point = new Point();
                ((WindowManager) systemService).getDefaultDisplay().getRealSize(point);
                bool = Boolean.valueOf(point.x / f >= 330);
            }
            if (bool.booleanValue()) {
                return true;
            }
        }
        return false;
    }
}
