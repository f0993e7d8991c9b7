/*
 * Reports one-time user milestones as Facebook app events, working in coroutines on the IO
 * dispatcher. Each goal method returns early when the app ID or client token is empty, then checks
 * a flag in SharedPreferences and returns if that flag is already set. When a goal is met, it logs
 * the event and then sets the flag. The zapping goal also keeps a call counter in the same
 * preferences. activateApp starts the SDK and its tracking separately, without the ID check.
 */
package com.tordato.countryradios.analytics.facebook

import android.app.Application
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.tordato.countryradios.CountryRadiosApplication
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.internal.ActivityLifecycleTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FacebookGoalEvents(
        application: CountryRadiosApplication,
        val facebookAppID: String,
        val clientToken: String) {

    /**
     * Created on first use, which happens inside a background coroutine.
     */
    val logger: AppEventsLogger by lazy { AppEventsLogger.newLogger(application) }
    /**
     * Holds the reported flags and the zapping counter, so they persist across launches.
     */
    val preferences: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(application) }

    fun addedRadioToFavorites() {
        GlobalScope.launch(Dispatchers.IO) {

            if (!hasFacebookIds()) {
                return@launch
            }

            if (preferences.getBoolean(FACEBOOK_REPORTED_ADDED_TO_FAVORITES, false)) {
                return@launch
            }

            logger.logEvent("ADDED_TO_FAVORITES")
            // The flag is written only after logEvent returns, so if logging throws, the flag
            // stays unset.
            preferences.edit {
                putBoolean(FACEBOOK_REPORTED_ADDED_TO_FAVORITES, true)
            }
        }
    }

    fun hasFacebookIds(): Boolean {
        // Both values must be non-empty; otherwise every goal method returns before logging.
        return facebookAppID.length > 0 && clientToken.length > 0
    }

    fun activateApp(application: Application) {
        GlobalScope.launch(Dispatchers.IO) {
            // Initializes the SDK only if needed, so repeated calls don't initialize it again.
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(application)
            }
            FacebookSdk.setAutoLogAppEventsEnabled(true)
            ActivityLifecycleTracker.startTracking(
                    FacebookSdk.getApplicationContext() as Application,
                    FacebookSdk.getApplicationId())
            FacebookSdk.setAdvertiserIDCollectionEnabled(true)
        }
    }

    fun checkLtvReachedTenCents(userLtvMicros: Long) {
        GlobalScope.launch(Dispatchers.IO) {

            if (!hasFacebookIds()) {
                return@launch
            }

            if (preferences.getBoolean(FACEBOOK_REPORTED_LTV_10_CENTS, false)) {
                return@launch
            }

            // The value is in micros, so 100_000 is 0.10. For example, 99_999 logs nothing and
            // leaves the flag unset, so a later call can still report.
            if (userLtvMicros >= 100_000L) {
                logger.logEvent("LTV_REACHED_10_CENTS_USD")
                preferences.edit {
                    putBoolean(FACEBOOK_REPORTED_LTV_10_CENTS, true)
                }
            }
        }
    }

    fun checkReachedFourZappings() {
        GlobalScope.launch(Dispatchers.IO) {
            if (!hasFacebookIds()) {
                return@launch
            }

            if (preferences.getBoolean(FACEBOOK_REPORTED_FOUR_ZAPPINGS, false)) {
                return@launch
            }

            // Each call adds one: the third call stores 3 and the fourth reaches 4, logs, and sets
            // the flag. Later calls return at the flag check, so the counter stays at 4.
            val newCounter = preferences.getInt(FACEBOOK_ZAPPING_COUNTER, 0) + 1
            if (newCounter >= 4) {
                logger.logEvent("USER_ZAPPED_4_RADIOS")
                preferences.edit {
                    putInt(FACEBOOK_ZAPPING_COUNTER, newCounter)
                    putBoolean(FACEBOOK_REPORTED_FOUR_ZAPPINGS, true)
                }
            } else {
                preferences.edit {
                    putInt(FACEBOOK_ZAPPING_COUNTER, newCounter)
                }
            }
        }
    }

    companion object {
        private const val FACEBOOK_REPORTED_ADDED_TO_FAVORITES = "FACEBOOK_REPORTED_ADDED_TO_FAVORITES"
        private const val FACEBOOK_REPORTED_LTV_10_CENTS = "FACEBOOK_REPORTED_LTV_10_CENTS"
        private const val FACEBOOK_REPORTED_FOUR_ZAPPINGS = "FACEBOOK_REPORTED_FOUR_ZAPPINGS"
        private const val FACEBOOK_ZAPPING_COUNTER = "FACEBOOK_ZAPPING_COUNTER"
    }
}
