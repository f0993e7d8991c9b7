/*
 * Runs the splash screen's start-up work as three coroutines in viewScope, each on the IO
 * dispatcher. The first prepares the database and default country, the second fetches and applies
 * remote config values, and the third registers the device when no token is stored. Once all three
 * have joined, the splash may stay up for whatever is left of the remote-configured maximum time,
 * but only when an interstitial or app-open ad could be shown. It then marks success and opens the
 * main screen through the view. viewScope must be assigned before startApp is called, and
 * cancelRequests cancels that same scope.
 */
package com.tordato.countryradios.screens.splash

import com.garlano.ituner.MyApplication
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.ad.AdManager
import com.garlano.ituner.preference.Preferences
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.api.APIResponse
import com.garlano.mytuner.dataprovider.db.objects.Country
import com.tordato.countryradios.remoteconfig.CountryRadiosUIRemoteConfig
import com.tordato.radios.ma.R
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * The view is cast to SplashActivity at the end of startApp, so any other SplashView
 * implementation fails there with a ClassCastException.
 */
class SplashPresenter(
    val view: SplashView,
    val application: MyApplication,
    val contentAdsRemoteConfig: CountryRadiosUIRemoteConfig
) {
    /**
     * Set to true only after every start-up job has joined and any splash hold has passed, just
     * before the main screen is opened.
     */
    var startSuccess = false

    /**
     * Must be assigned before startApp, which launches into it; cancelRequests checks
     * initialization so it may run earlier.
     */
    lateinit var viewScope: CoroutineScope

    interface SplashView {
        fun onDataDidLoaded()
    }

    fun startApp() {
        viewScope.launch {
            val appAdapterStart = System.nanoTime()
            // Database job: pre-initializes the database, then, only when the built-in default
            // country string is blank, waits up to 3000 ms for geolocation and checks the stored
            // country code.
            val initDatabase = launch(Dispatchers.IO) {
                application.preInitializeDatabase()
                coroutineScope {
                    if (application.getString(R.string.cr_default_country).isNotBlank()) {
                        // Leaves only this inner block, so the job ends normally without the
                        // geolocation wait.
                        return@coroutineScope
                    }

                    AppSettingsManager.waitForGeolocation(3000L)
                    // Stops here if the scope was cancelled during the geolocation wait.
                    ensureActive()
                    val countryCode = Preferences.getDefaultCountryCode()
                    val country: Country? = Country.getByCountryCode(MyApplication.getInstance().daoSession, countryCode)

                    // A stored code with no matching Country row is recalculated rather than used.
                    if (country == null) {
                        Timber.d("Country code does not exist, will recalculate a new value")
                        Preferences.recalcDefaultCountryCode()
                    }
                }
            }
            // Throws if viewScope was cancelled meanwhile, so the remaining jobs are not launched.
            ensureActive()
            val initRemoteConfig = launch(Dispatchers.IO) {
                // Wait for the first fetch, but never longer than the splash allows
                withTimeoutOrNull(min(5000L, getRemoteConfigMaxMillis())) {
                    // Rendezvous channel: the success listener signals it and receive suspends
                    // until then. A failed fetch never signals, so only the timeout ends the wait;
                    // with MAX_TIME_SPLASH of 3 the limit is min(5000, 3000) = 3000 ms.
                    val wait: Channel<Unit> = Channel()

                    val remoteConfig = FirebaseRemoteConfig.getInstance()
                    remoteConfig.setConfigSettingsAsync(
                        FirebaseRemoteConfigSettings.Builder()
                            .setMinimumFetchIntervalInSeconds(3600)
                            .setFetchTimeoutInSeconds(5)
                            .build()
                    )
                    remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

                    val trace = FirebasePerformance.getInstance().newTrace("REMOTE_CONFIG_FETCH")
                    trace.start()
                    remoteConfig
                        .fetchAndActivate()
                        .addOnSuccessListener {
                            trace.stop()
                            launch {
                                wait.trySend(Unit)
                            }
                        }

                    wait.receive()
                }
                CountryRadiosUIRemoteConfig.getRemoteShowNearMePopup()
                contentAdsRemoteConfig.useFourItems = CountryRadiosUIRemoteConfig.getRemoteUseFourItems()
                contentAdsRemoteConfig.enablePlayerMREC = CountryRadiosUIRemoteConfig.getRemoteEnablePlayerMREC()
                // SPLASH_1_HOUR counts only when it comes from the server or the defaults file;
                // any other source gives false.
                val restartSplashValue = FirebaseRemoteConfig.getInstance().getValue("SPLASH_1_HOUR")
                contentAdsRemoteConfig.restartSplash = when (restartSplashValue.source) {
                    FirebaseRemoteConfig.VALUE_SOURCE_REMOTE, FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT -> {
                        restartSplashValue.asBoolean()
                    }
                    else -> {
                        false
                    }
                }
                contentAdsRemoteConfig.cmpConfiguration = CountryRadiosUIRemoteConfig.getRemoteCmpConfiguration()

            }
            // Registers only when no device token is stored, waits at most 5000 ms for the
            // response and ignores any error or timeout, leaving the token unset.
            val registerDevice = launch(Dispatchers.IO) {
                val deviceToken = Preferences.deviceToken

                if (deviceToken.isNullOrEmpty()) {
                    val registerFuture = API.registerDevice(
                        AppSettingsManager.appCodename,
                        application.versionName
                    )

                    try {
                        val registerResponse = registerFuture?.get(
                            5000,
                            TimeUnit.MILLISECONDS
                        ) as APIResponse.RegisterDevice?
                        if (registerResponse?.deviceToken != null) {
                            Preferences.setDeviceToken(registerResponse.deviceToken)
                        }
                    }catch (_: Throwable) { }
                }
            }

            // All three jobs must finish before the elapsed time is taken, so their combined work
            // counts against the splash budget.
            joinAll(initDatabase, initRemoteConfig, registerDevice)
            val appAdapterEnd = System.nanoTime()
            val appAdapterWorkingMillis = TimeUnit.NANOSECONDS.toMillis(appAdapterEnd - appAdapterStart)

            val maxWaitMillis = getRemoteConfigMaxMillis()
            // With a 5000 ms budget and 1800 ms of work, waitMillis is 3200. Work that exceeds the
            // budget gives zero or less, and then there is no hold.
            val waitMillis = maxWaitMillis - appAdapterWorkingMillis

            if (waitMillis > 0) {
                // Keep the splash up for the remaining time when an ad may be shown on it
                val shouldDelay = withContext(Dispatchers.IO) {
                    // The splash is held only if interstitials can load, or if app-open ads are
                    // enabled and the session count has reached the configured threshold; null
                    // parameters mean no hold.
                    if (AdManager.canLoadInterstitials()) {
                        true
                    } else if (AdManager.isAppOpenEnabled()) {
                        val appOpenParameters = AdManager.appOpenParameters
                        val sessionsCount = MyApplication.getInstance().appUsageTrackerModule.getSessionsCount()
                        appOpenParameters != null && sessionsCount >= appOpenParameters.showOnSplashAfterSession
                    } else {
                        false
                    }
                }

                if (shouldDelay) {
                    delay(waitMillis)
                }
            }

            startSuccess = true

            val splashActivity = view as SplashActivity
            splashActivity.mInitTaskFinished = true
            splashActivity.openMainActivity()
        }
    }

    /** Cancels the running start-up work; a later start launches it again. */
    fun cancelRequests() {
        // Guarded so that calling it before viewScope is assigned does nothing instead of
        // throwing.
        if (::viewScope.isInitialized) viewScope.cancel()
    }

    companion object {
        /**
         * Converts MAX_TIME_SPLASH from seconds to milliseconds when it comes from the server or
         * defaults, so 4 becomes 4000; any other source gives 5000 ms.
         */
        fun getRemoteConfigMaxMillis(): Long {
            val configValue = FirebaseRemoteConfig.getInstance().getValue("MAX_TIME_SPLASH")
            return when (configValue.source) {
                FirebaseRemoteConfig.VALUE_SOURCE_REMOTE, FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT -> {
                    configValue.asLong() * 1000L
                }
                else -> {
                    5000L
                }
            }
        }
    }
}
