/*
 * Sets up the Android Application subclass that wires logging, Firebase, analytics, consent-gated
 * SDKs and startup state. onCreate plants a Timber tree, configures Firebase and the WebView data
 * directory per process, and sets the static instance. In any process other than the main one it
 * returns at that point. The main process goes on to super.onCreate, remote config and a series of
 * GlobalScope coroutines that read Firebase Remote Config and the adsConsent state before starting
 * or stopping SDKs. Several of these coroutines wait on waitForPreloadStarted or register
 * AdsConsentListener objects, so SDK state follows later consent changes. A foreground observer
 * can send the user back to SplashActivity, and autoPlayRadio exposes the radio chosen at startup.
 */
package com.tordato.countryradios

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Build
import android.util.Log
import android.webkit.WebView
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import com.garlano.android.isMainProcess
import com.garlano.android.lifecycle.readOnly
import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.domain.PaidAdValue
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.coreprovider.consent.iab.IABTCFUtils
import com.garlano.coreprovider.consent.listeners.AdsConsentListener
import com.garlano.coreprovider.consent.listeners.PreloadConsentListener
import com.garlano.coreprovider.consent.model.CmpConsentResult
import com.garlano.coreprovider.consent.waitForPreloadStarted
import com.garlano.coreprovider.preferences.LegacyAdPreferencesUseCase
import com.garlano.fullstory.FSWrapper
import com.garlano.gamesapi.GamesRepositoryFactory
import com.garlano.gamesapi.repository.GamesRepository2
import com.garlano.ituner.MyApplication
import com.garlano.ituner.ad.AdManager
import com.garlano.ituner.application.foreground.AppForegroundObserver
import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.runWithCrashlytics
import com.garlano.ituner.usagetracker.AppUsageTrackerSessionUtils
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.playables.GetRemoteTopStationsUseCase
import com.garlano.ituner.utils.UserAlarmUseCase
import com.garlano.monedata.MonedataWrapper
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.countryradios.analytics.facebook.FacebookGoalEvents
import com.tordato.countryradios.remoteconfig.CountryRadiosUIRemoteConfig
import com.tordato.countryradios.screens.splash.SplashActivity
import com.tordato.opensignal.OpenSignalWrapper
import com.tordato.radios.ma.R
import com.tordato.topsmenu.data.`TopsMenuResource$sdk$2`
import com.welnevo.aq
import com.welnevo.sdk.domain.WelneVoSdk
import com.google.android.gms.ads.AdActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import de.pellatec.truth.external.GeoTruth
import de.pellatec.truth.h2
import de.pellatec.truth.j0
import de.pellatec.truth.x
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

class CountryRadiosApplication : MyApplication() {

    override val applicationId: String
        get() = "com.tordato.radios.ma"

    /**
     * Custom getter with no backing field, so every read builds a new GamesRepositoryFactory and
     * asks it for a fresh repository.
     */
    override val gamesApiRepository: GamesRepository2
        get() = GamesRepositoryFactory(this, applicationId, versionName, false).provideRepository()

    override val appUnlockSkus: List<String>
        get() = CountryRadiosBillingSkus.APP_UNLOCK_SKUS

    override fun onCountryRadiosPurchased(skuPrice: AppSkuPrice?, isRestored: Boolean) {
        // Restored purchases and calls without price data return before any work is done.
        if (isRestored || skuPrice == null) {
            return
        }

        runCatching {
            val sku = skuPrice.sku
            val priceMicros = skuPrice.priceMicros
            val currencyCode = skuPrice.currencyCode
        }.onFailure {
            // Failures inside the block are reported to Crashlytics rather than propagated to the
            // caller.
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    }

    override val appHarbrApiKey: String
        get() = "YOUR_APPHARBR_API_KEY"

    lateinit var topsMenuDataSource: aq

    /**
     * Timber tree used in non-debuggable builds: VERBOSE, DEBUG and INFO messages are dropped,
     * while WARN, ERROR, ASSERT and any other priority go to the DebugTree output.
     */
    class SevereLogsTree : Timber.DebugTree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            when(priority) {
                Log.VERBOSE, Log.DEBUG, Log.INFO -> { /* no-op */
                }
                Log.WARN, Log.ERROR, Log.ASSERT -> super.log(priority, tag, message, t)
                else -> super.log(priority, tag, message, t)
        }
    }
    }

    /**
     * Created on first use, which may come from onPaidEvent as well as onCreate; both Facebook
     * identifiers come from string resources.
     */
    val facebookGoalEvents by lazy {
        FacebookGoalEvents(
            this,
            getString(R.string.facebook_app_id),
            getString(R.string.facebook_client_token)
        )
    }

    /**
     * Each step runs in its own runCatching, so a failure in the first block does not stop the LTV
     * check in the second; both blocks report failures to Crashlytics.
     */
    override fun onPaidEvent(type: PaidAdType, value: PaidAdValue) {
        runCatching {
            val microsAmount = value.valueMicros
            val currencyCode = value.currencyCode
        }.onFailure {
            FirebaseCrashlytics.getInstance().recordException(it)
        }

        runCatching {
            // The current user LTV from AdManager is passed to the ten-cent goal check on every
            // paid event.
            val userLtv = AdManager.userLTV
            facebookGoalEvents.checkLtvReachedTenCents(userLtv)
        }.onFailure {
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    }

    override fun initGamesApiTracking() {
        FirebaseRemoteConfig.getInstance().getBoolean("TRACK_DATA")
    }

    override suspend fun startGamesApiTracking() {
        FirebaseRemoteConfig.getInstance().getBoolean("TRACK_DATA")
    }

    /**
     * Assigned in onCreate only in the main process; reading it in another process throws
     * UninitializedPropertyAccessException.
     */
    lateinit var uiRemoteConfig: CountryRadiosUIRemoteConfig

    override fun onCreate() {
        // FLAG_DEBUGGABLE marks a debuggable build, which logs every priority; otherwise only
        // warnings and above are kept.
        if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Timber.plant(Timber.DebugTree())
        } else {
            Timber.plant(SevereLogsTree())
        }

        // Secondary processes initialize Firebase explicitly and turn on Crashlytics collection;
        // the main process enables Performance collection instead.
        if (!isMainProcess()) {
            FirebaseApp.initializeApp(this)
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        } else {
            FirebasePerformance.getInstance().isPerformanceCollectionEnabled = true
        }

        // Set some crash keys
        FirebaseCrashlytics.getInstance().setCustomKey("Build.MANUFACTURER", Build.MANUFACTURER)
        FirebaseCrashlytics.getInstance().setCustomKey("Build.BRAND", Build.BRAND)
        FirebaseCrashlytics.getInstance().setCustomKey("Build.MODEL", Build.MODEL)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()
            // On API 28 and above, each process that uses WebView needs its own data directory.
            // The suffix is the process name with File.pathSeparatorChar (':' on Android)
            // replaced, so com.tordato.radios.ma:player becomes com.tordato.radios.ma-player.
            if (packageName != processName) { // check if not main process
                WebView.setDataDirectorySuffix(processName.replace(File.pathSeparatorChar, '-'))
            }
        }

        // Set in every process before the early return, so instance is available even where the
        // rest of startup is skipped.
        instance = this
        if (!isMainProcess()) {
            return
        }

        // Runs before super.onCreate, so UserAlarmUseCase is notified before the base class
        // initializes.
        runWithCrashlytics {
            UserAlarmUseCase.onApplicationCreated(this@CountryRadiosApplication)
        }
        super.onCreate()

        // Must be assigned before the foreground observer registered below can fire, since that
        // observer reads restartSplash.
        uiRemoteConfig = CountryRadiosUIRemoteConfig(this, analyticsManager)

        UserAlarmUseCase.setAnalyticsUserProperty(this, analyticsManager)

        runCatching {
        }.onFailure {
            FirebaseCrashlytics.getInstance().recordException(it)
        }

        if (facebookGoalEvents.hasFacebookIds()) {
            facebookGoalEvents.activateApp(this)
        }

        // A blank cr_default_country resource leaves the stored default country untouched.
        getString(R.string.cr_default_country).let {
            if (it.isNotBlank()) {
                Preferences.setDefaultCountryCode(it)
            }
        }

        GlobalScope.launch {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val allValues = remoteConfig.all
            val geoTruthVal = remoteConfig.getValue("INIT_GEOTRUTH_SDK")
            // Only a value fetched from the remote config decides
            val initGeoTruth = if (allValues.containsKey("INIT_GEOTRUTH_SDK") && geoTruthVal.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) {
                geoTruthVal.asBoolean()
            } else {
                null
            }
            // Default or static values give null, so neither enable() nor disable() is called.
            when (initGeoTruth) {
                true -> GeoTruth.enable()
                false -> GeoTruth.disable()
                null -> {}
            }
        }

        topsMenuDataSource = aq().apply {
            a_5 = this@CountryRadiosApplication
            b = lazy(`TopsMenuResource$sdk$2`.INSTANCE)
        }

        GlobalScope.launch {
            // A null remoteShouldInitSdk result skips updateSdkState; otherwise the remote Boolean
            // is passed through as the new state.
            topsMenuDataSource.run {
                aq.remoteShouldInitSdk()?.run {
                    if (!this) {
                        updateSdkState(false)
                    } else {
                        updateSdkState(true)
                    }
                }
            }
        }

        // Unlike the GeoTruth check, an in-app default counts here; only a static source, meaning
        // the key is defined nowhere, yields false.
        fun remoteEnableSdk() : Boolean {
            val configValue = FirebaseRemoteConfig.getInstance().getValue("ENABLE_MYTRAFFIC")
            return when (configValue.source) {
                FirebaseRemoteConfig.VALUE_SOURCE_REMOTE, FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT -> configValue.asBoolean()
                else -> false
            }
        }

        fun launchSdk() {
        }

        fun stopSdk() {
        }

        // Checks the flag, waits until consent preload has started, then checks again, so the
        // decision uses the config as it stands after the wait.
        GlobalScope.launch(Dispatchers.IO) {
            if (!remoteEnableSdk()) {
                return@launch
            }
            adsConsent.waitForPreloadStarted()

            if(!remoteEnableSdk()) {
                stopSdk()
                return@launch
            }

            // If consent is already settled, the region decides; otherwise a one-shot listener
            // waits for the next CMP consent change.
            if (adsConsent.hasUserRepliedToConsentOrNotRequired()) {
                if (!adsConsent.isUserInsideConsentRegion) {
                    stopSdk()
                    return@launch
                }
                launchSdk()
            } else {
                adsConsent.addConsentListener(object : AdsConsentListener {
                    override fun onConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean) {
                    }

                    override fun onCmpConsentChanged(flushConsents: Boolean, cmpConsent: CmpConsentResult) {
                        if(remoteEnableSdk()) {
                            launchSdk()
                        }
                        // Removes itself after the first CMP change, so later changes do not call
                        // launchSdk again.
                        adsConsent.removeConsentListener(this)
                    }
                })
            }
        }

        // Initialize Monedata SDK
        MonedataWrapper.init(this, "YOUR_MONEDATA_CLIENT_ID")

        // Keeps MonedataWrapper in step with each consent change; this listener is not removed
        // here.
        adsConsent.addConsentListener(object : AdsConsentListener {
            override fun onConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean) {
                runWithCrashlytics {
                    MonedataWrapper.updateNonGdprConsent(allowPersonalizedAds)
                }
            }

            override fun onCmpConsentChanged(flushConsents: Boolean, cmpConsent: CmpConsentResult) {
                runWithCrashlytics(
                    j0.b(cmpConsent, 9)
                )
            }
        })
        // Update preload consent accordingly
        adsConsent.observePreload(object : PreloadConsentListener {
            // Inside the consent region, the consent reply decides. Outside it, the
            // pref_tops_menu_dialog_displayed flag in the default shared preferences decides,
            // reading false when unset. The result goes to h2.onStateChanged.
            override fun onRequestStarted() {
                GlobalScope.launch {
                    val userInPaidRegion2 = adsConsent.isUserInsideConsentRegion
                    val hasReplyConsent2 = if (userInPaidRegion2) {
                        adsConsent.hasUserRepliedToConsentOrNotRequired()
                    } else {
                        (getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(this@CountryRadiosApplication), MODE_PRIVATE))
                            .getBoolean("pref_tops_menu_dialog_displayed", false)
                    }
                    h2.onStateChanged(hasReplyConsent2)
                } }
            override fun onRequestFinished(showForm: Boolean, formHasBeenClosed: Boolean, showError: Boolean) {}
        })


        GlobalScope.launch {
            // Computed first because it decides whether the first outside-GDPR consent change
            // below is ignored.
            val isUserWithPreviousConsent = LegacyAdPreferencesUseCase(this@CountryRadiosApplication).userDataExists()

            runWithCrashlytics {
                if ("9IRw1DZiMhA3RTxGemkw6gFqSNFw1dtmnBG+drZV4s7obAie+/s3cmN/fa09NJa26EWREg5BqImwJlK6BDmFpk2R1jWy0KOEsztre8vQzsTlSBWA25YXzPo0dF/JDyw+l7yfRwMrRTnbZFoDsI1d+lg+aZ3m6Zm65hdsJFaCvqVVsh7fhX3LidlGbMzh0ZcD9zDj44Ly/qn1HYZWTVic3SerLae2qpNjPQPI23huHiwZmqThYypMsFEMMlHVSp85RGNYXCY8MeaYn8/nHILG66ZTSs7OtlNPUu90YxUR2sh1SC/q9/v7M6jEmDQIgtCL1bZZPeedpdTtC9oqnFA23ClYq7F5KuBg3uGk3mEiwjmGreeiy/rUtxNn6XGARjkkA07SjFLy7XNDDrZRWGVm0y3i4HLl2/3YpIqYfqWqU9slcV0u528j3369BKFe5JL90RoPianvdueLOKopROb+IuGkNrPGQBe0Wko9cfXdrDY5MzzqE+42ewtnpIKrgXs/oVSxmBtgdccAlQps5enW+pUk8wBPTlJ/ZyqKAsWRFBdKNGU/8t41G5K0ok3JGycSF8mSQyXfiP+fO8jY5cVkGBjj3KW62xUe0uVluu38b6A=".isNotBlank()) {
                    // A null remote decision does nothing; true initializes WelneVoSdk, and false
                    // stops OpenSignalWrapper data collection.
                    OpenSignalWrapper.remoteShouldInitSdk()?.run {
                        if(this) {
                            WelneVoSdk.initialize(this@CountryRadiosApplication, "9IRw1DZiMhA3RTxGemkw6gFqSNFw1dtmnBG+drZV4s7obAie+/s3cmN/fa09NJa26EWREg5BqImwJlK6BDmFpk2R1jWy0KOEsztre8vQzsTlSBWA25YXzPo0dF/JDyw+l7yfRwMrRTnbZFoDsI1d+lg+aZ3m6Zm65hdsJFaCvqVVsh7fhX3LidlGbMzh0ZcD9zDj44Ly/qn1HYZWTVic3SerLae2qpNjPQPI23huHiwZmqThYypMsFEMMlHVSp85RGNYXCY8MeaYn8/nHILG66ZTSs7OtlNPUu90YxUR2sh1SC/q9/v7M6jEmDQIgtCL1bZZPeedpdTtC9oqnFA23ClYq7F5KuBg3uGk3mEiwjmGreeiy/rUtxNn6XGARjkkA07SjFLy7XNDDrZRWGVm0y3i4HLl2/3YpIqYfqWqU9slcV0u528j3369BKFe5JL90RoPianvdueLOKopROb+IuGkNrPGQBe0Wko9cfXdrDY5MzzqE+42ewtnpIKrgXs/oVSxmBtgdccAlQps5enW+pUk8wBPTlJ/ZyqKAsWRFBdKNGU/8t41G5K0ok3JGycSF8mSQyXfiP+fO8jY5cVkGBjj3KW62xUe0uVluu38b6A=")
                        } else {
                            OpenSignalWrapper.stopDataCollection(this@CountryRadiosApplication)
                        }
                    }
                }
            }
            // Without legacy ad data, the first consent change outside GDPR is skipped
            val ignoreOnce = AtomicBoolean(!isUserWithPreviousConsent)
            adsConsent.addConsentListener(object : AdsConsentListener {
                override fun onConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean) {
                    // getAndSet swaps atomically, so exactly one call is skipped even if callbacks
                    // race. For example, a new user's first callback returns here and the second
                    // is forwarded.
                    if (ignoreOnce.getAndSet(false)) {
                        return
                    }

                    GlobalScope.launch {
                        runWithCrashlytics {
                            OpenSignalWrapper.onUserConsentChanged(this@CountryRadiosApplication, allowPersonalizedAds)
                        }
                    }
                }

                override fun onCmpConsentChanged(flushConsents: Boolean, cmpConsent: CmpConsentResult) {
                    GlobalScope.launch {
                        runWithCrashlytics {
                            // Consent counts only when TCF vendor 1263 is consented and every
                            // purpose in GDPR_PURPOSES is among the consented purposes; if either
                            // is missing, false is sent.
                            val hasOpenSignalVendor = IABTCFUtils.hasConsentedToTcfVendor(this@CountryRadiosApplication, 1263)
                            val hasOpenSignalPurposes = IABTCFUtils.getTcfPurposeConsents(this@CountryRadiosApplication).containsAll(OpenSignalWrapper.GDPR_PURPOSES)
                            OpenSignalWrapper.onUserConsentChanged(this@CountryRadiosApplication, hasOpenSignalVendor && hasOpenSignalPurposes)
                        }
                    }
                }
            })

            // Suspends until preload has started, so the launch below runs only after that point.
            adsConsent.waitForPreloadStarted()

            GlobalScope.launch {
                runWithCrashlytics(x.c(6, this@CountryRadiosApplication, this@CountryRadiosApplication))
            }
        }

        // A value of 0 means no background time has been recorded since the last foreground event.
        val exitTimestamp = AtomicLong(0L)
        // Stays null until the first foregrounded activity, then records whether the app came up
        // through SplashActivity.
        val appCreatedFromSplash = AtomicReference<Boolean?>(null)
        AppForegroundObserver.register(
            this,
            object : AppForegroundObserver() {
                override fun onAppBackgrounded(activity: Activity) {
                    exitTimestamp.set(System.currentTimeMillis())
                }

                override fun onAppForegrounded(activity: Activity) {
                    val backgroundedTs = exitTimestamp.getAndSet(0L)
                    val isSplashActivity = activity is SplashActivity
                    // compareAndSet only writes while the value is still null, which means only on
                    // the first foreground event.
                    appCreatedFromSplash.compareAndSet(null, isSplashActivity)

                    if (isSplashActivity) {
                        return
                    }

                    // Never null here, because the compareAndSet above has already run.
                    val isAppFreshRun = appCreatedFromSplash.get() as Boolean

                    // Restart from the splash when the app did not start there or stayed long in background
                    if (uiRemoteConfig.restartSplash) {
                        // && binds tighter than ||, so the app restarts if it did not start from
                        // the splash, or if it stayed in the background for at least 3,600,000 ms.
                        // For example, backgrounding at t and returning at t + 3,700,000 triggers
                        // a restart, while a zero timestamp skips the time test.
                        if (!isAppFreshRun || backgroundedTs > 0 && System.currentTimeMillis() - backgroundedTs >= EXTRA_MILLIS_TIME_RELOAD_ADS) {
                            activity.startActivity(Intent(activity, SplashActivity::class.java).apply {
                                // NEW_TASK combined with CLEAR_TASK drops the current task's
                                // activities, so SplashActivity starts alone.
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            })
                        }
                    }

                    // After the first non-splash foreground event, later ones count as fresh, so
                    // from then on only the time rule can trigger a restart.
                    appCreatedFromSplash.set(true)
                }
            }
        )

        // Errors passed to the handler are reported to Crashlytics.
        FSWrapper.init {
            FirebaseCrashlytics.getInstance().recordException(it)
            true
        }


        // Prefers the first recent entry when it is a Radio. Otherwise it fetches top stations
        // (called with 6) and posts the first Radio among them, or null if there is none.
        GlobalScope.launch(Dispatchers.IO) {
            suspend fun fallbackAutoPlay() {
                val fallbackPlayable = GetRemoteTopStationsUseCase(
                    MyApplication.instance.homeTabsRepository,
                    CountryContentRepository(GetLastLocationAny)
                )(6)

                // Uses postValue because this runs on Dispatchers.IO, not the main thread.
                mutableAutoPlayRadio.postValue(fallbackPlayable.filterIsInstance<Radio>().firstOrNull())
            }

            val recentPlayable = UserContentRepository().getFirstRecentRadio()?.selectable
            if (recentPlayable !is Radio) {
                // fallback
                fallbackAutoPlay()
                return@launch
            }
            mutableAutoPlayRadio.postValue(recentPlayable)
        }

        // Disable the alarm when its alarm or notification permissions are missing
        GlobalScope.launch(Dispatchers.IO) {
            val app = this@CountryRadiosApplication
            val prefsManager = PreferenceManager.getDefaultSharedPreferences(app)
            val alarmPrefKey = getString(R.string.pref_key_alarm)
            // A missing key reads as false, so only an enabled alarm can be switched off.
            val alarmMissingPermissions = prefsManager.getBoolean(alarmPrefKey, false) && !UserAlarmUseCase.hasAlarmAndNotificationPermissions(app)
            if (alarmMissingPermissions) {
                prefsManager.edit { putBoolean(alarmPrefKey, false) }
            }
        }
    }

    /**
     * Initialized during construction, before onCreate runs, so the coroutines above can post to
     * it.
     */
    val mutableAutoPlayRadio = MutableLiveData<Radio?>()
    /**
     * Read-only view for observers; writes go through mutableAutoPlayRadio.
     */
    val autoPlayRadio: LiveData<Radio?> = mutableAutoPlayRadio.readOnly

    companion object {
        /**
         * One hour in milliseconds: 1 * 60 * 60 * 1000 = 3,600,000.
         */
        const val EXTRA_MILLIS_TIME_RELOAD_ADS = 1 * 60 * 60 * 1000L

        /**
         * Set in onCreate in every process.
         */
        lateinit var instance: CountryRadiosApplication
    }

    override fun registerAppForegroundEvents() {
        val observer = object : AppForegroundObserver() {
            override fun onAppBackgrounded(activity: Activity) {
                AppUsageTrackerSessionUtils.onSessionStopped(appUsageTrackerModule)
            }

            override fun onAppForegrounded(activity: Activity) {
                AppUsageTrackerSessionUtils.onSessionStarted(appUsageTrackerModule)
            }
        }
        // Splash and ad activities are excluded here, unlike in the observer registered in
        // onCreate, which must see SplashActivity to decide restarts.
        observer.ignoreActivities = listOf(SplashActivity::class.java, AdActivity::class.java)
        AppForegroundObserver.register(this, observer)
    }
}
