/*
 * Sets up the app's process-wide services when the process starts. It stores itself as a
 * singleton, then builds analytics, repositories, consent, billing and the games API in a fixed
 * order inside onCreate, because later steps read fields that earlier steps assign. Ad setup has
 * two phases: AdManager is injected synchronously, then a coroutine waits for the consent preload
 * to start before it initializes the ad network adapters in parallel and attaches their consent
 * listeners. Activity lifecycle callbacks count started activities to decide when the startup
 * interstitial and the App Open ad appear. The database session sits behind a lock and is reopened
 * on demand.
 */
package com.garlano.ituner

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import androidx.preference.PreferenceManager
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.listeners.InterstitialEvents
import com.garlano.coreprovider.ads.networks.amazon.AmazonAdsInitializer
import com.garlano.coreprovider.ads.networks.applovin.AppLovinInitializer
import com.garlano.coreprovider.ads.networks.criteo.CriteoInitializer
import com.garlano.coreprovider.ads.networks.dtexchange.DtExchangeInitializer
import com.garlano.coreprovider.ads.networks.hybid.HyBidInitializer
import com.garlano.coreprovider.ads.networks.inmobi.InMobiInitializer
import com.garlano.coreprovider.ads.networks.ironsource.IronSourceInitializer
import com.garlano.coreprovider.ads.networks.mintegral.MintegralInitializer
import com.garlano.coreprovider.ads.networks.pubmatic.PubmaticInitializer
import com.garlano.coreprovider.ads.networks.tappx.TappxInitializer
import com.garlano.coreprovider.ads.networks.unityads.UnityAdsInitializer
import com.garlano.coreprovider.ads.networks.vungle.VungleInitializer
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.coreprovider.consent.AdsConsent
import com.garlano.coreprovider.consent.GoogleAdsConsent
import com.garlano.coreprovider.consent.listeners.AdsConsentListener
import com.garlano.coreprovider.consent.model.AdsMode
import com.garlano.coreprovider.consent.model.CmpConsentResult
import com.garlano.coreprovider.consent.waitForPreloadStarted
import com.garlano.gamesapi.repository.GamesRepository2
import com.garlano.ituner.ad.AdManager
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.ituner.analytics2.AnalyticsManagerProvider
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.application.DefaultActivityLifecycleCallbacks
import com.garlano.ituner.appunlock.AppUnlockRepository
import com.garlano.ituner.appunlock.AppUnlockRepositoryImpl
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.garlano.ituner.usagetracker.AppUsageTrackerModule
import com.garlano.ituner.usagetracker.AppUsageTrackerModuleImpl
import com.garlano.ituner.utils.NightModeUtils
import com.garlano.ituner.utils.UserSleepTimerUseCase
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.api.MetadataAPI
import com.garlano.mytuner.dataprovider.db.DatabaseManager
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.metrics.Trace
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import timber.log.Timber
import java.time.Instant
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Abstract base for the app's Application. It also receives paid-ad events, because
 * observeAdManagerEvents sets AdManager.onPaidEventListener to this instance; the listener methods
 * are left to subclasses.
 */
@Suppress("PropertyName")
abstract class MyApplication : MultiDexApplication(), AdsPaidEventListener {

    companion object {
        /**
         * Assigned at the start of onCreate. Because it is lateinit, reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var sInstance: MyApplication
            private set

        val instance: MyApplication
            @JvmName("instance") get() = sInstance

        @JvmStatic
        fun getInstance(): MyApplication = sInstance
    }

    /**
     * Monitor shared by preInitializeDatabase and the daoSession getter, so an explicit initialize
     * never interleaves with a check-and-reopen.
     */
    private val daoSessionLock = Object()
    /**
     * Null until preInitializeDatabase runs or daoSession is first read.
     */
    private val mutableDaoSession = AtomicReference<DaoSession>()
    /**
     * Assigned in initConsentAndAdManager. Every adapter init and consent observer reads it, so
     * none of them may run before that point in onCreate.
     */
    lateinit var adsConsent: AdsConsent
        private set

    lateinit var appUsageTrackerModule: AppUsageTrackerModule
        private set
    lateinit var analyticsManager: AnalyticsManager2
        private set
    lateinit var appUnlockRepository: AppUnlockRepository
        private set
    lateinit var homeTabsRepository: HomeTabsRepository
        private set
    lateinit var gamesRepository: GamesRepository2
        private set
    lateinit var billingModule: BillingModule
        private set

    /**
     * Started in observeAdManagerEvents. Null means the trace was already stopped or was never
     * started.
     */
    internal var createdToPlayTrace: Trace? = null

    abstract val appHarbrApiKey: String?
    abstract val applicationId: String

    /**
     * SKU ids handed to BillingModule.getComponent in initBilling.
     */
    abstract val appUnlockSkus: List<String>

    /**
     * Read once by initGamesApi and cached in gamesRepository, so later changes to this value are
     * not picked up.
     */
    abstract val gamesApiRepository: GamesRepository2

    /**
     * Launched on a GlobalScope coroutine each time the process moves to the foreground.
     */
    abstract suspend fun startGamesApiTracking()
    /**
     * Called right after sInstance is set, before analytics, repositories or consent exist, so
     * implementations can't use those fields.
     */
    abstract fun initGamesApiTracking()
    /**
     * Invoked from the billing purchase listener before the app is marked as purchased and ads are
     * torn down.
     */
    abstract fun onCountryRadiosPurchased(appSkuPrice: AppSkuPrice?, alreadyOwned: Boolean)

    /**
     * Called after appUsageTrackerModule is assigned, so implementations may use it but not
     * analyticsManager.
     */
    abstract fun registerAppForegroundEvents()

    override fun onCreate() {
        super.onCreate()
        // Must come first, because later steps and their callbacks may reach
        // MyApplication.instance.
        sInstance = this
        initGamesApiTracking()

        FirebaseCrashlytics.getInstance().log("MyApplication onCreate()")

        // This observer only writes Crashlytics breadcrumbs on process foreground and background
        // transitions.
        ProcessLifecycleOwner.get().lifecycle.apply {
            addObserver(
                object : DefaultLifecycleObserver {
                    override fun onStart(owner: LifecycleOwner) {
                        FirebaseCrashlytics.getInstance().log("App moved to foreground")
                    }

                    override fun onStop(owner: LifecycleOwner) {
                        FirebaseCrashlytics.getInstance().log("App moved to background")
                    }
                },
            )
        }
        // Runs early because Picasso accepts a custom singleton only before one exists.
        initPicasso()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // With readAgain false, the XML defaults are applied only if they have not been applied
        // before, so existing user values stay.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false)
        // Runs after the XML defaults, so it only fills the keys that are still missing.
        setCustomPreferencesValues()
        NightModeUtils.applyNightMode(this)
        API.init(this)
        MetadataAPI.init(this, this.getString(R.string.metadata_api_secret))
        // Assigned before registerAppForegroundEvents, the first-session coroutine and
        // initAppSettingsManager, which all read it.
        appUsageTrackerModule = AppUsageTrackerModuleImpl(this)
        registerAppForegroundEvents()
        // Needed by the coroutine below and by initAdManager, which injects it into AdManager.
        analyticsManager = AnalyticsManagerProvider.getAnalyticsManager(this)
        appUnlockRepository = AppUnlockRepositoryImpl(this)
        // Runs on IO and is not awaited. First-session properties are written only when the
        // tracker reports at most one session and has not stored them yet. Example: a fresh
        // install with count 1 stores the timestamp and version in both the tracker and analytics.
        // A later launch with count 2 does nothing.
        GlobalScope.launch(Dispatchers.IO) {
            val sessionsCount = appUsageTrackerModule.getSessionsCount()
            if ((sessionsCount <= 1) && !appUsageTrackerModule.hasSetFirstSessionProperties()) {
                // Epoch seconds, not milliseconds, unlike the first-launch time stored in
                // initFirstLaunchProperties.
                val startTs = Instant.now().epochSecond
                val versionName = this@MyApplication.versionName
                appUsageTrackerModule.setFirstSessionProperties(startTs, versionName)

                analyticsManager.setFirstSessionTimestamp(startTs)
                analyticsManager.setFirstSessionVersionName(versionName)
            }
        }
        // Needs appUnlockRepository and appUsageTrackerModule assigned above. If the manifest
        // metadata can't be read, it throws an Error out of onCreate.
        initAppSettingsManager()
        initFirstLaunchProperties()
        // Must follow the analyticsManager and appUnlockRepository assignments, because
        // initAdManager injects one and reads the other.
        initConsentAndAdManager()
        // Runs after initConsentAndAdManager, so AdManager has already been injected when a
        // billing callback calls AdManager.onDestroy.
        initBilling()
        homeTabsRepository = HomeTabsRepository(this)
        initGamesApi()
        // Its callbacks use analyticsManager and gamesRepository, so it must run after
        // initGamesApi.
        observeAdManagerEvents()
        setupAppOpenFromBackground()
        reportLocationPermission()
    }

    // ////////////////////////////////
    // //////// Custom Methods ////////
    // ////////////////////////////////

    fun isNetworkAvailable(): Boolean {
        // Checks only the currently active network. It returns false when there is none or when it
        // is not connected.
        val connMgr = applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val nInfo = connMgr.activeNetworkInfo
        return nInfo != null && nInfo.isConnected
    }

    val isAndroidTV: Boolean
        get() {
            // The mask strips the night-mode bits. Example: TELEVISION combined with
            // UI_MODE_NIGHT_YES still equals TELEVISION after the mask.
            val uiModeManager = getResources().configuration.uiMode
            return (uiModeManager and Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION
        }

    val isTablet: Boolean
        get() = getResources().getBoolean(R.bool.is_tablet)

    /**
     * Always replaces the stored session with a new DatabaseManager.initialize result, even when
     * one is open. The daoSession getter reuses an open session instead.
     */
    fun preInitializeDatabase() {
        synchronized(daoSessionLock) {
            mutableDaoSession.set(
                DatabaseManager.initialize(
                    this@MyApplication,
                ),
            )
        }
    }

    /**
     * Reopens the database when there is no session yet or its database was closed.
     *
     * @return DaoSession mutableDaoSession
     */
    val daoSession: DaoSession
        get() = synchronized(daoSessionLock) {
            var daoSession = mutableDaoSession.get()
            // A session is rebuilt in three cases: none stored, no database on it, or its
            // SQLiteDatabase closed. The cast requires rawDatabase to be a platform
            // SQLiteDatabase.
            if (daoSession == null || daoSession.database == null ||
                !(daoSession.database.rawDatabase as SQLiteDatabase).isOpen
            ) {
                daoSession = DatabaseManager.initialize(this@MyApplication)
                mutableDaoSession.set(daoSession)
            }
            daoSession
        }

    private fun initGamesApi() {
        // The abstract getter is read once here; all later calls use this field.
        gamesRepository = gamesApiRepository
        // Not awaited, so onAppCreated may still be running when the first onStart launches
        // startGamesApiTracking. Without a dispatcher, GlobalScope runs it on Dispatchers.Default.
        GlobalScope.launch {
            gamesRepository.onAppCreated()
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    GlobalScope.launch {
                        startGamesApiTracking()
                    }
                }

                // Each background transition launches its own coroutine, so successive
                // onAppBackgrounded and startGamesApiTracking calls have no guaranteed order.
                override fun onStop(owner: LifecycleOwner) {
                    GlobalScope.launch {
                        gamesRepository.onAppBackgrounded()
                    }
                }
            },
        )
    }

    private fun observeAdManagerEvents() {
        // The trace is created and started here. It is stopped at most once, in
        // sendPlayClickedTrace.
        createdToPlayTrace = Trace.create("APP_CREATED_TO_PLAY_CLICKED_V2").apply { start() }

        // Local to this method, so the flag lives only in this callback object and flips once per
        // process.
        @Suppress("AtomicFieldUpdaterNotStatic")
        val isFirstMainScreenStart = AtomicBoolean(true)

        // Holds started minus stopped activities. The same AtomicInteger goes to
        // AdManager.showStartupInterstitial, so AdManager sees later increments and decrements.
        val appForegroundCount = AtomicInteger(0)

        // Ads events
        this.registerActivityLifecycleCallbacks(
            object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(
                    activity: Activity,
                    savedInstanceState: Bundle?,
                ) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                }

                override fun onActivityStarted(activity: Activity) {
                    appForegroundCount.incrementAndGet()
                }

                override fun onActivityStopped(activity: Activity) {
                    appForegroundCount.decrementAndGet()
                }

                override fun onActivityPaused(activity: Activity) {
                }

                override fun onActivitySaveInstanceState(
                    activity: Activity,
                    outState: Bundle,
                ) {
                }

                override fun onActivityResumed(activity: Activity) {
                    // Only the first resumed activity shows the startup interstitial
                    if (isFirstMainScreenStart.getAndSet(false)) {
                        AdManager.showStartupInterstitial(activity, appForegroundCount)
                    }
                }
            },
        )

        // Assigning replaces any earlier listener. Only show failures and displays are reported,
        // and load start is ignored.
        AdManager.interstitialEvents =
            object : InterstitialEvents {
                override fun onLoadStart() {
                }

                override fun onShowFailed() {
                    analyticsManager.adsShowInterstitialFailed()
                }

                override fun onDisplayed() {
                    analyticsManager.adsSawInterstitial()
                    // gamesRepository is already assigned, because initGamesApi runs before this
                    // method.
                    gamesRepository.registerInterstitial()
                }
            }
        AdManager.onPaidEventListener = this
    }

    /**
     * Called once from the initAdManager coroutine after the preload has started. It snapshots
     * whether consent is still required and whether the user consented to personalized ads, and
     * the listener then updates these.
     */
    private fun observeCmpEventsForAnalytics() {
        // Events ad-hoc
        val isOutsideConsentRegion = !adsConsent.isUserInsideConsentRegion
        // Stays true only until the first consent change, which getAndSet clears.
        val userNeededCmpConsent = AtomicBoolean(AdManager.needsConsent())
        @Suppress("AtomicFieldUpdaterNotStatic")
        val wasConsentingToPersonalizedAds =
            if (isOutsideConsentRegion) {
                AtomicBoolean(false)
            } else {
                // An unknown TCF answer counts as not consenting. Outside the consent region the
                // value is always false.
                AtomicBoolean(adsConsent.gdprUserConsentedToTcfPersonalizedAds() ?: false)
            }

        adsConsent.addConsentListener(
            object : AdsConsentListener {
                // A display counts as repeated only when consent is no longer required, the app
                // opened the popup itself, and the last known choice was not personalized.
                // Example: the user rejected earlier and the app shows the popup again, so both
                // events fire. If the user opened it, only cmpPopupDisplayed fires.
                override fun onCmpPopupDisplayed(triggeredByUser: Boolean) {
                    analyticsManager.cmpPopupDisplayed()
                    // Report repeated CMP popups (if applicable)
                    if (!adsConsent.needsUserConsent()) {
                        val isNotConsentingToPersonalizedAds = !wasConsentingToPersonalizedAds.get()
                        if (!triggeredByUser && isNotConsentingToPersonalizedAds) {
                            analyticsManager.cmpPopupRepeatedDisplayed()
                        }
                    }
                }

                override fun onCmpConsentChanged(triggeredByUser: Boolean, result: CmpConsentResult) {
                    // getAndSet makes only the first change after registration count as the
                    // mandatory one. Every later change sees false.
                    val needsMandatoryConsent = userNeededCmpConsent.getAndSet(false)
                    // Launched asynchronously; the returned Job is not awaited, so the choice
                    // events below may be sent before it finishes.
                    reportUserAnalyticsConsent()

                    // Report user choice
                    when (result.adsMode) {
                        AdsMode.PERSONALIZED -> analyticsManager.cmpChosePersonalizedAds()
                        AdsMode.NON_PERSONALIZED -> analyticsManager.cmpChoseNonPersonalizedAds()
                        AdsMode.LIMITED_ADS -> analyticsManager.cmpChoseLimitedAds()
                        AdsMode.NONE -> analyticsManager.cmpChoseUnknown()
                        else -> {
                            // do nothing
                        }
                    }
                    // Only PERSONALIZED maps to CONSENTED; the other three modes report REJECTED.
                    analyticsManager.setGdprAllowPersonalizedAds(
                        when (result.adsMode) {
                            AdsMode.PERSONALIZED -> {
                                AnalyticsManager2.GdprUserState.CONSENTED
                            }

                            AdsMode.NON_PERSONALIZED,
                            AdsMode.LIMITED_ADS,
                            AdsMode.NONE,
                            -> {
                                AnalyticsManager2.GdprUserState.REJECTED
                            }
                        },
                    )

                    // Repeated-popup outcomes skip the mandatory change and user-opened changes.
                    // Only this branch updates wasConsentingToPersonalizedAds. Example: the first
                    // change is skipped. A later app-triggered popup answered PERSONALIZED sets
                    // the flag to true and sends cmpPopupRepeatedAccepted.
                    if (!needsMandatoryConsent && !triggeredByUser) {
                        val consentToPersonalizedAds = result.adsMode == AdsMode.PERSONALIZED
                        wasConsentingToPersonalizedAds.set(consentToPersonalizedAds)
                        if (consentToPersonalizedAds) {
                            analyticsManager.cmpPopupRepeatedAccepted()
                        } else {
                            analyticsManager.cmpPopupRepeatedRejected()
                        }
                    }
                }

                // Changes outside the consent region produce no analytics events here.
                override fun onConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean) {
                }
            },
        )
    }

    /**
     * Invokes the action object on a GlobalScope coroutine. Any Throwable it raises is recorded in
     * Crashlytics and not propagated.
     */
    private fun reportUserAnalyticsConsent(): Job =
        GlobalScope.launch {
            runWithCrashlytics { ReportUserAnalyticsConsentAction(this@MyApplication)() }
        }

    /**
     *  Triggers the App Open ad from [Activity.onResume] when the app comes back from background.
     */
    private fun setupAppOpenFromBackground() {
        // Separate from the counter in observeAdManagerEvents, with the same starts-minus-stops
        // meaning.
        val sessionCount = AtomicInteger(0)
        // Set by a start from zero started activities and consumed by the next resume. Switching
        // between activities in the foreground therefore never sets it.
        val fromBackground = AtomicBoolean(false)
        this.registerActivityLifecycleCallbacks(
            object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(
                    activity: Activity,
                    savedInstanceState: Bundle?,
                ) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                }

                override fun onActivityStarted(activity: Activity) {
                    // The counter holds starts minus stops, so every start moves it up by one. A
                    // start counts as a resumed session only when the value read before the
                    // increment is positive. From 0, one start reads 0 and leaves 1, so it sets
                    // fromBackground. Once every started activity has stopped, the value is back
                    // to 0, and the next start reads 0 again and sets the flag.
                    val sessionResumed = sessionCount.getAndIncrement() > 0
                    if (sessionResumed) return

                    fromBackground.set(true)
                }

                override fun onActivityStopped(activity: Activity) {
                    sessionCount.decrementAndGet()
                }

                override fun onActivityPaused(activity: Activity) {
                }

                override fun onActivitySaveInstanceState(
                    activity: Activity,
                    outState: Bundle,
                ) {
                }

                override fun onActivityResumed(activity: Activity) {
                    // getAndSet clears the flag, so only the first resume after the start that set
                    // it reaches processAppOpenFromBackground.
                    if (!fromBackground.getAndSet(false)) return

                    processAppOpenFromBackground(activity)
                }
            },
        )
    }

    /**
     * The ad shows only when parameters exist, show-on-resume is enabled and the tracked session
     * count has reached the threshold. Example: with a threshold of 3, a count of 2 returns early
     * and a count of 3 shows the ad.
     */
    internal fun processAppOpenFromBackground(activity: Activity) {
        val po = AdManager.appOpenParameters
        val sessionsCount = appUsageTrackerModule.getSessionsCount()
        if (po == null || !po.isEnabledShowOnResume ||
            sessionsCount < po.showOnResumeAfterSession
        ) {
            return
        }
        AdManager.showAppOpen(activity, true)
    }

    /**
     * Fine location wins over coarse. Exactly one of the three labels is sent to analytics on each
     * process start.
     */
    private fun reportLocationPermission() {
        val isFineGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val isCoarseGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val permission = when {
            isFineGranted -> "FINE"
            isCoarseGranted -> "COARSE"
            else -> "REJECTED"
        }

        analyticsManager.setCurrentLocationPermission(permission)
    }

    /**
     * Empty string when the package lookup fails or versionName is null.
     */
    val versionName: String
        get() =
            try {
                getPackageInfo().versionName.orEmpty()
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                ""
            }

    /**
     * Returns the int versionCode field, or -1 when the package lookup fails.
     */
    val versionCode: Int
        get() =
            try {
                getPackageInfo().versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                -1
            }

    private fun initAppSettingsManager() {
        // Throws Error rather than an Exception, so ordinary catch (e: Exception) blocks around
        // onCreate won't catch it.
        val metaDataBundle =
            metadataBundle
                ?: throw Error("could not access metadata")

        // Either value is null when its key is missing from the manifest metadata;
        // AppSettingsManager receives them as they are.
        val appCodename = metaDataBundle.getString(this.getString(R.string.manifest_key_app_def_codename))
        val appUrl = metaDataBundle.getString(this.getString(R.string.manifest_key_app_def_app_url))
        AppSettingsManager.init(appCodename, appUrl, appUnlockRepository, appUsageTrackerModule)

        // Fire-and-forget geolocation fetch on IO. Startup doesn't wait for it.
        GlobalScope.launch(
            context = Dispatchers.IO,
            block = { AppSettingsManager.getGeolocationCodes(this@MyApplication) },
        )
    }

    @Synchronized
    fun sendPlayClickedTrace() {
        // Returns without touching the trace while AdManager cannot load interstitials, so the
        // trace keeps running until a later call where loading is possible.
        if (!AdManager.canLoadInterstitials()) return

        val trace = createdToPlayTrace
        if (trace != null) {
            // The field is cleared before stop under @Synchronized, so concurrent callers can't
            // both obtain the same trace.
            createdToPlayTrace = null
            trace.stop()
        }
    }

    /**
     * Queried from the package manager on every access. It is null when the lookup fails or the
     * manifest has no meta-data. initAppSettingsManager, initAdManager and initBilling each call
     * it.
     */
    val metadataBundle: Bundle?
        get() {
            var ai: ApplicationInfo? = null
            try {
                val pm = packageManager
                ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return ai?.metaData
        }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // Initialization Operations
    // ////////////////////////////////////////////////////////////////////////////////////////////

    private fun initPicasso() {
        // setSingletonInstance throws IllegalStateException if a Picasso singleton already exists;
        // the default instance is then kept.
        try {
            // 5 MB disk cache
            val downloader = OkHttp3Downloader(this, 5242880L)
            Picasso.setSingletonInstance(Picasso.Builder(this).downloader(downloader).build())
        } catch (e: IllegalStateException) {
            Timber.e("Could not customize Picasso downloader, using default parameters")
        }
    }

    private fun setCustomPreferencesValues() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val alarmTimeKey = getString(R.string.pref_key_alarm_time)
        // Presence is checked before the batch edit, so a value the user already set is never
        // overwritten.
        val hasAlarmTime = sharedPreferences.contains(alarmTimeKey)
        val sleepTimerDurationKey = getString(R.string.pref_key_sleep_timer_duration)
        val hasSleepTimerDuration = sharedPreferences.contains(sleepTimerDurationKey)
        PreferencesHelpers.setBatchSettings(this) { editor: SharedPreferences.Editor ->
            if (!hasAlarmTime) {
                editor.putString(alarmTimeKey, "08:00")
            }
            if (!hasSleepTimerDuration) {
                editor.putInt(sleepTimerDurationKey, 15)
            }
        }
        // Runs on every process start, after the defaults are written.
        resetSleepTimerStarted()
    }

    private fun resetSleepTimerStarted() {
        // Only the main process resets a pending sleep timer
        if (getSelfProcessName() != applicationId) {
            return
        }
        // A stored start timestamp other than 0, the default, means a timer was recorded as
        // running, so it is cancelled at startup.
        if (PreferencesHelpers.getLongSetting(this, R.string.pref_key_sleep_timer_started_timestamp, 0L) != 0L) {
            UserSleepTimerUseCase.cancelSleepTimer(this, PreferenceManager.getDefaultSharedPreferences(this))
        }
    }

    /**
     * Returns null when runningAppProcesses is null or has no entry for this pid. Null never
     * equals applicationId, so resetSleepTimerStarted then does nothing.
     */
    private fun getSelfProcessName(): String? {
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val myPid = android.os.Process.myPid()
        return activityManager.runningAppProcesses
            ?.firstOrNull { it.pid == myPid }
            ?.processName
    }

    private fun initFirstLaunchProperties() {
        // The default of true makes a missing key count as a first launch. The flag is then set to
        // false, so the time in milliseconds is written only once per install data.
        if (PreferencesHelpers.getBooleanSetting(this, R.string.pref_key_is_first_launch, true)) {
            PreferencesHelpers.setBooleanSetting(this, R.string.pref_key_is_first_launch, false)
            PreferencesHelpers.setLongSetting(this, R.string.pref_key_first_launch_time, System.currentTimeMillis())
        }
    }

    /**
     * Creates [AdsConsent] and preloads its consent info on the first created activity.
     * [AdManager] finishes loading once that preload has started.
     */
    private fun initConsentAndAdManager() {
        adsConsent = GoogleAdsConsent(this)
        this.registerActivityLifecycleCallbacks(
            object : DefaultActivityLifecycleCallbacks {
                override fun onActivityCreated(
                    activity: Activity,
                    savedInstanceState: Bundle?,
                ) {
                    // Runs only for the first activity created in the process, because the
                    // callback unregisters itself right after the preload call.
                    adsConsent.preloadConsentInfo(activity)
                    this@MyApplication.unregisterActivityLifecycleCallbacks(this)
                }
            },
        )

        initAdManager()
    }

    private fun initAdManager() {
        // Injected synchronously in onCreate, before the consent preload has started.
        AdManager.inject(this, adsConsent, analyticsManager, metadataBundle, appHarbrApiKey)
        GlobalScope.launch {
            // Suspends until the preload started in the first activity's onCreate has begun, so
            // everything below waits for that activity.
            adsConsent.waitForPreloadStarted()

            AdManager.onAdsConsentPreloadStarted()
            // A purchased app never initializes ad network adapters or registers their consent
            // listeners during this process.
            if (!appUnlockRepository.isAppPurchased()) {
                initAdAdapters()
            }

            // Runs after initAdAdapters returns, so AdManager's consent listener is added after
            // those of the adapters.
            bindAdManagerToCmpChangedEvents()

            observeCmpEventsForAnalytics()
        }

        ProcessLifecycleOwner.get().lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    // Tears down AdManager when the process lifecycle reports destroy; the billing
                    // callbacks call it too after a purchase.
                    AdManager.onDestroy()
                }
            },
        )
    }

    private fun bindAdManagerToCmpChangedEvents() {
        // CmpPreloadConsentListener receives this application; both consent paths below notify
        // AdManager the same way.
        adsConsent.observePreload(CmpPreloadConsentListener(this))
        adsConsent.addConsentListener(
            object : AdsConsentListener {
                override fun onCmpConsentChanged(triggeredByUser: Boolean, result: CmpConsentResult) {
                    AdManager.onCmpConsentChanged()
                }

                override fun onConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean) {
                    AdManager.onCmpConsentChanged()
                }
            },
        )
    }

    private fun initBilling() {
        // Empty string when the metadata bundle or the key is missing; BillingModule receives it
        // as is.
        val publicKey =
            metadataBundle?.getString(
                getString(R.string.manifest_key_app_def_billing_public_key),
            ) ?: ""

        val appSkuIds = appUnlockSkus

        billingModule = BillingModule.getComponent(this, appSkuIds, publicKey)
        billingModule.apply {
            connect(
                object : BillingModule.InitListener {
                    // A confirmed purchase unlocks the app and tears down AdManager. Otherwise the
                    // repository is told verification failed.
                    override fun onInit(appWasPurchased: Boolean) {
                        if (appWasPurchased) {
                            Timber.d("connect() wasPurchased=true")
                            appUnlockRepository.purchasedInApp()
                            AdManager.onDestroy()
                        } else {
                            Timber.d("connect() wasPurchased=false")
                            appUnlockRepository.purchaseVerificationFailed()
                        }
                    }
                },
            )

            addPurchaseListener(
                object : BillingModule.PurchaseListener {
                    override fun onAppPurchased(appSkuPrice: AppSkuPrice, alreadyOwned: Boolean) {
                        // The subclass callback runs before the app is marked purchased and ads
                        // are torn down.
                        onCountryRadiosPurchased(appSkuPrice, alreadyOwned)

                        appUnlockRepository.purchasedInApp()
                        AdManager.onDestroy()
                    }
                },
            )
        }
    }

    private suspend fun initAdAdapters() {
        // coroutineScope returns only after every launched child finishes. An exception escaping
        // one child cancels the others and is rethrown to the initAdManager coroutine.
        coroutineScope {
            // Read once before launching, so InMobi gets the consent state as it was when adapter
            // setup began.
            val userInsideConsentRegion = adsConsent.isUserInsideConsentRegion
            val cmpConsentString = adsConsent.getCmpConsentString()

            // All ad networks are initialized in parallel
            val jobs = listOf(
                launch { initAmazonAps() },
                launch { initAppLovin() },
                launch { initCriteo() },
                launch { initDtExchange() },
                launch { initHyBid() },
                launch { initIronSource() },
                launch { initMintegral() },
                launch { initInMobi(userInsideConsentRegion, cmpConsentString) },
                launch { initPubmatic() },
                launch { initTappx() },
                launch { initUnityAds() },
                launch { initVungle() },
            )
            jobs.joinAll()
        }
    }

    internal fun initAmazonAps() {
        // The app id and slot ids are read outside runWithCrashlytics, so a missing resource
        // throws from this child coroutine.
        val appId = getString(R.string.amazon_app_id)
        val bannerPremiumSlot = getString(R.string.amazon_banner_premium_320x50)
        val bannerSlot = getString(R.string.amazon_banner_320x50)
        val interstitialSlot = getString(R.string.amazon_interstitial)
        runWithCrashlytics {
            AmazonAdsInitializer.init(this, appId, bannerPremiumSlot, bannerSlot, interstitialSlot)
        }
        // From here on, each CMP result or outside-region change is forwarded to the network;
        // failures are recorded, not thrown.
        adsConsent.addConsentListener(
            object : AdsConsentListener {
                override fun onCmpConsentChanged(triggeredByUser: Boolean, result: CmpConsentResult) {
                    runWithCrashlytics { AmazonAdsInitializer.updateCmpConsent(result) }
                }

                override fun onConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean) {
                    runWithCrashlytics { AmazonAdsInitializer.updateLegacyConsent(allowPersonalizedAds) }
                }
            },
        )
    }

    internal fun initAppLovin() {
        runWithCrashlytics { AppLovinInitializer.init(this) }
        adsConsent.addConsentListener(
            object : AdsConsentListener {
                override fun onCmpConsentChanged(triggeredByUser: Boolean, result: CmpConsentResult) {
                    runWithCrashlytics { AppLovinInitializer.updateCmpConsent(this@MyApplication, result) }
                }

                override fun onConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean) {
                    // runCatching with recordException here has the same effect as
                    // runWithCrashlytics.
                    runCatching {
                        AppLovinInitializer.updateLegacyConsent(this@MyApplication, allowPersonalizedAds)
                    }.onFailure { FirebaseCrashlytics.getInstance().recordException(it) }
                }
            },
        )
    }

    internal fun initCriteo() {
        runWithCrashlytics { CriteoInitializer.init(this, "CRITEO_PUBLISHER_ID") }
        adsConsent.addConsentListener(
            object : AdsConsentListener {
                override fun onCmpConsentChanged(triggeredByUser: Boolean, result: CmpConsentResult) {
                    runWithCrashlytics { CriteoInitializer.updateCmpConsent(result) }
                }

                override fun onConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean) {
                    runWithCrashlytics { CriteoInitializer.updateLegacyConsent(allowPersonalizedAds) }
                }
            },
        )
    }

    internal fun initDtExchange() {
        runWithCrashlytics { DtExchangeInitializer.init() }
        adsConsent.addConsentListener(
            object : AdsConsentListener {
                override fun onCmpConsentChanged(triggeredByUser: Boolean, result: CmpConsentResult) {
                    runWithCrashlytics { DtExchangeInitializer.updateCmpConsent(result) }
                }

                override fun onConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean) {
                    runWithCrashlytics { DtExchangeInitializer.updateLegacyConsent(allowPersonalizedAds) }
                }
            },
        )
    }

    internal fun initHyBid() {
        // The token is read inside the wrapped block, so a missing resource is recorded instead of
        // thrown.
        runWithCrashlytics { HyBidInitializer.init(this, getString(R.string.hybid_app_token)) }
        adsConsent.addConsentListener(
            object : AdsConsentListener {
                override fun onCmpConsentChanged(triggeredByUser: Boolean, result: CmpConsentResult) {
                    runWithCrashlytics { HyBidInitializer.updateCmpConsent(result) }
                }

                override fun onConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean) {
                    runWithCrashlytics { HyBidInitializer.updateLegacyConsent(allowPersonalizedAds) }
                }
            },
        )
    }

    /**
     * insideGdpr and tcString are the snapshot from initAdAdapters. The outside-region handler
     * rereads isUserInsideConsentRegion when the event arrives.
     */
    internal fun initInMobi(insideGdpr: Boolean, tcString: String?) {
        runWithCrashlytics { InMobiInitializer.init(insideGdpr, tcString) }
        adsConsent.addConsentListener(
            object : AdsConsentListener {
                override fun onCmpConsentChanged(triggeredByUser: Boolean, result: CmpConsentResult) {
                    runWithCrashlytics { InMobiInitializer.updateCmpConsent(result) }
                }

                override fun onConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean) {
                    runCatching {
                        InMobiInitializer.updateLegacyConsent(adsConsent.isUserInsideConsentRegion, allowPersonalizedAds)
                    }.onFailure { FirebaseCrashlytics.getInstance().recordException(it) }
                }
            },
        )
    }

    internal fun initIronSource() {
        runWithCrashlytics { IronSourceInitializer.init(getString(R.string.ironsource_app_key)) }
        adsConsent.addConsentListener(
            object : AdsConsentListener {
                override fun onCmpConsentChanged(triggeredByUser: Boolean, result: CmpConsentResult) {
                    runWithCrashlytics { IronSourceInitializer.updateCmpConsent(result) }
                }

                override fun onConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean) {
                    runWithCrashlytics { IronSourceInitializer.updateLegacyConsent(allowPersonalizedAds) }
                }
            },
        )
        // Forwards resume and pause for every activity from now on, including activities already
        // running when this is registered.
        this.registerActivityLifecycleCallbacks(
            object : DefaultActivityLifecycleCallbacks {
                override fun onActivityResumed(activity: Activity) {
                    IronSourceInitializer.onResume(activity)
                }

                override fun onActivityPaused(activity: Activity) {
                    IronSourceInitializer.onPause(activity)
                }
            },
        )
    }

    internal fun initMintegral() {
        runWithCrashlytics { MintegralInitializer.init() }
        // Captured because, inside the listener object, this refers to the listener and not the
        // application.
        val application = this
        adsConsent.addConsentListener(
            object : AdsConsentListener {
                override fun onCmpConsentChanged(triggeredByUser: Boolean, result: CmpConsentResult) {
                    // This network takes only a boolean, so the CMP result is reduced to
                    // allowPersonalizedAds.
                    val allowPersonalizedAds = result.allowPersonalizedAds
                    runWithCrashlytics { MintegralInitializer.updateConsent(application, allowPersonalizedAds) }
                }

                override fun onConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean) {
                    runWithCrashlytics { MintegralInitializer.updateConsent(application, allowPersonalizedAds) }
                }
            },
        )
    }

    internal fun initPubmatic() {
        // Relies on initAppSettingsManager having set a non-null store URL. A null value throws
        // NullPointerException inside the block, which runWithCrashlytics records.
        runWithCrashlytics { PubmaticInitializer.init(AppSettingsManager.appStoreUrl!!) }
        adsConsent.addConsentListener(
            object : AdsConsentListener {
                override fun onCmpConsentChanged(triggeredByUser: Boolean, result: CmpConsentResult) {
                    runWithCrashlytics { PubmaticInitializer.updateCmpConsent(result) }
                }

                override fun onConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean) {
                    runWithCrashlytics { PubmaticInitializer.updateLegacyConsent(allowPersonalizedAds) }
                }
            },
        )
    }

    internal fun initTappx() {
        runWithCrashlytics { TappxInitializer.init(this) }
        adsConsent.addConsentListener(
            object : AdsConsentListener {
                override fun onCmpConsentChanged(triggeredByUser: Boolean, result: CmpConsentResult) {
                    runWithCrashlytics { TappxInitializer.updateCmpConsent(this@MyApplication, result) }
                }

                override fun onConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean) {
                    runCatching {
                        TappxInitializer.updateLegacyConsent(this@MyApplication, allowPersonalizedAds)
                    }.onFailure { FirebaseCrashlytics.getInstance().recordException(it) }
                }
            },
        )
    }

    internal fun initUnityAds() {
        // Registers only consent listeners. Each update is launched on Dispatchers.IO instead of
        // running on the caller's thread.
        adsConsent.addConsentListener(
            object : AdsConsentListener {
                override fun onCmpConsentChanged(triggeredByUser: Boolean, result: CmpConsentResult) {
                    GlobalScope.launch(Dispatchers.IO) {
                        UnityAdsInitializer.updateCmpConsent(this@MyApplication, result)
                    }
                }

                override fun onConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean) {
                    GlobalScope.launch(Dispatchers.IO) {
                        UnityAdsInitializer.updateLegacyConsent(this@MyApplication, allowPersonalizedAds)
                    }
                }
            },
        )
    }

    internal fun initVungle() {
        runWithCrashlytics { VungleInitializer.init() }
        adsConsent.addConsentListener(
            object : AdsConsentListener {
                override fun onCmpConsentChanged(triggeredByUser: Boolean, result: CmpConsentResult) {
                    runWithCrashlytics { VungleInitializer.updateCmpConsent(result) }
                }

                override fun onConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean) {
                    runWithCrashlytics { VungleInitializer.updateLegacyConsent(allowPersonalizedAds) }
                }
            },
        )
    }
}

/**
 * On API 33 and later, the PackageInfoFlags overload is used; both branches request flags 0.
 * NameNotFoundException propagates to versionName and versionCode, which catch it.
 */
private fun Context.getPackageInfo(): PackageInfo {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
    } else {
        packageManager.getPackageInfo(packageName, 0)
    }
}

/**
 * Catches every Throwable, including Error subclasses and coroutine cancellation, records it in
 * Crashlytics and continues. Because it is inline, task may use a non-local return.
 */
inline fun runWithCrashlytics(task: () -> Unit) {
    try {
        task()
    } catch (ex: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(ex)
    }
}
