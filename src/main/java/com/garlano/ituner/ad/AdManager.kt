/*
 * Coordinates the app's interstitial, banner, MREC banner, native and app-open ads across the
 * activity lifecycle and the user's consent state, tuning them with Firebase Remote Config values.
 * `inject` must run first because it fills the lateinit collaborators that every other path uses.
 * `onCreate`, `onStart`, `onStop` and `onDestroy` keep activity counters and a three-step `State`,
 * but build and start the ad wrappers only once consent is no longer needed. Until then they
 * remember the activity and banner container weakly, so `onAdsConsentPreloadStarted` or
 * `onCmpConsentChanged` can replay the deferred work later. Paid events from every wrapper return
 * through `onPaidEvent`, which reports LTV and forwards them to an optional listener.
 */
package com.garlano.ituner.ad

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

import com.garlano.coreprovider.ads.appopen.AppOpenAdsWrapper
import com.garlano.coreprovider.ads.appopen.AppOpenRemoteParameters
import com.garlano.coreprovider.ads.banners.BannerDynamicParameters
import com.garlano.coreprovider.ads.banners.BannerWrapper
import com.garlano.coreprovider.ads.banners.factory.BannerFactory
import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.domain.PaidAdValue
import com.garlano.coreprovider.ads.interstitials.InterstitialBaseWrapper
import com.garlano.coreprovider.ads.interstitials.InterstitialDynamicParameters
import com.garlano.coreprovider.ads.interstitials.InterstitialsCombinationRule
import com.garlano.coreprovider.ads.interstitials.PriorityInterstitialWrapper
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.listeners.AppOpenEvents
import com.garlano.coreprovider.ads.listeners.InterstitialEvents
import com.garlano.coreprovider.ads.natives.NativeWrapper
import com.garlano.coreprovider.ads.natives.remoteconfig.NativeAdsRemoteConfig
import com.garlano.coreprovider.consent.AdsConsent
import com.garlano.coreprovider.preferences.AdPreferencesUseCase
import com.garlano.ituner.MyApplication
import com.garlano.ituner.ad.usecase.AdsUseCase
import com.garlano.ituner.ad.usecase.AdsUseCaseImpl
import com.garlano.ituner.ad.usecase.ReportAnalyticsLtvUseCase
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.media.service2.dependencies.crashreporter.CrashReporterImpl
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT
import com.google.firebase.remoteconfig.FirebaseRemoteConfig.VALUE_SOURCE_REMOTE
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Implementing `AdsPaidEventListener` lets the object pass itself as the paid-event listener to
 * each wrapper it builds.
 */
object AdManager : AdsPaidEventListener {

    /**
     * `onCreate` sets INITIALIZED, `onStart` sets RUNNING, the last `onStop` drops back to
     * INITIALIZED, and the last `onDestroy` returns to NOT_INITIALIZED.
     */
    enum class State { NOT_INITIALIZED, INITIALIZED, RUNNING }

    private val remoteConfig: FirebaseRemoteConfig by lazy { FirebaseRemoteConfig.getInstance() }
    private var state = State.NOT_INITIALIZED
    /**
     * These count live created and started activities, so `onDestroy` and `onStop` tear down only
     * when their count reaches zero.
     */
    private var createdCount = 0
    private var startedCount = 0
    /**
     * This is never reset, so `initAdSdks` runs at most once per process, even across full destroy
     * and create cycles.
     */
    private var initializedSDKs = false
    private var userConsentInitCalled = false
    /**
     * It starts true, so no wrapper is built until consent has been read through
     * `onAdsConsentPreloadStarted` or `onCmpConsentChanged`.
     */
    private var needsUserConsent = true
    /**
     * This records which factory built the current banner wrapper, so `swapBannersIfNecessary` can
     * compare it with the latest remote choice.
     */
    private var usingCollapsibleBanners = false
    /**
     * These are held weakly so a deferred consent init can reuse the last activity and container
     * without keeping them alive.
     */
    private var consentActivity: WeakReference<Activity>? = null
    private var consentBannerContainer: WeakReference<ViewGroup>? = null
    var onPaidEventListener: AdsPaidEventListener? = null

    private lateinit var application: Application
    private lateinit var adsConsent: AdsConsent
    private lateinit var adPreferencesDataSource: AdPreferencesUseCase
    private lateinit var useCase: AdsUseCase
    private lateinit var analyticsManager: AnalyticsManager2
    private var reportAnalyticsLtv: ReportAnalyticsLtvUseCase? = null

    private var bannerWaterfall: BannerWrapper? = null
    private var mrecBannersWaterfall: BannerWrapper? = null
    private var interstitialWaterfall: InterstitialBaseWrapper? = null
    private var appOpenAdsWaterfall: AppOpenAdsWrapper? = null
    private var nativeWaterfall: NativeWrapper? = null

    /**
     * Must be called before any lifecycle or ad call, since those read lateinit fields that only
     * this method sets. The LTV reporter built here is rebuilt by `onCreate` after `onDestroy`
     * clears it.
     */
    @Synchronized
    fun inject(
        application: Application,
        adsConsent: AdsConsent,
        analyticsManager: AnalyticsManager2,
        metadataBundle: Bundle?,
        appHarbrApiKey: String? = null,
    ) {
        this.application = application
        this.adsConsent = adsConsent
        this.adPreferencesDataSource = AdPreferencesUseCase(this.application)
        this.useCase = AdsUseCaseImpl(application, metadataBundle, appHarbrApiKey.orEmpty())
        // AppHarbr is set up here once, and again on each `onAppForegrounded` once ads are at
        // least initialized.
        this.useCase.initOrUpdateAppHarbr()
        this.analyticsManager = analyticsManager
        this.reportAnalyticsLtv =
            ReportAnalyticsLtvUseCase(analyticsManager, adPreferencesDataSource, CrashReporterImpl)
        // The fetch ends in `onRemoteFetchComplete`, which tolerates a missing app-open wrapper
        // and refreshes the native-ads flag right away.
        remoteConfigFetch()
    }

    val userLTV: Long get() = adPreferencesDataSource.analyticsLtv

    /**
     * The default listener ignores every event. A replacement only reaches the interstitial
     * wrapper if it is set before `initInterstitials` first builds that wrapper, because the value
     * is passed in once.
     */
    @get:Synchronized
    @set:Synchronized
    var interstitialEvents: InterstitialEvents = object :
        InterstitialEvents {
        override fun onDisplayed() {
        }

        override fun onLoadStart() {
        }

        override fun onShowFailed() {
        }
    }

    private fun clearConsentReferences() {
        consentActivity?.clear();
        consentActivity = null;
        consentBannerContainer?.clear();
        consentBannerContainer = null;
    }

    /**
     * Each wrapper is built only when its field is null, so repeated calls reuse the existing
     * wrappers and only rerun their `onCreate` hooks.
     */
    private fun onCreatePrivate(activity: Activity) {
        if (!initializedSDKs) {
            initializedSDKs = true
            useCase.initAdSdks()
        }

        initInterstitials()
        initBanners()
        initMrecBanners()
        initNatives()

        // Only true on the `onCreate` path of a free app. When replayed from `onCmpConsentChanged`
        // in RUNNING state, this is false, which is why that caller refreshes native ads itself.
        if (isInitialized()) {
            remoteConfigFetch()
            useCase.updateRemoteConfig()
            updateNativeAds()
        }
        initAppOpenAds(activity.application)
    }

    /**
     * Outside RUNNING, or in a non-free app, the banner container is hidden and nothing is
     * started.
     */
    private fun onStartPrivate(activity: Activity, bannerContainer: ViewGroup?) {
        if (!isRunning()) {
            bannerContainer?.visibility = View.GONE
            return
        }
        interstitialWaterfall?.onStart(activity)
        bannerContainer?.let {
            bannerContainer.visibility = View.VISIBLE
            bannerWaterfall?.onStart(activity, bannerContainer)
        }
        // Each start also asks for a remote refresh, which is throttled by `remoteConfigFetch`.
        remoteConfigFetch()
    }

    private fun onRemoteFetchComplete() {
        useCase.updateRemoteConfig()
        updateAppOpenState()
        updateNativeAds()
    }

    /**
     * Fetches at most once every 16 minutes (960,000 ms). For example, a fetch 300 seconds ago
     * skips the network and applies the cached values right away. Both branches end in
     * `onRemoteFetchComplete`; the fetch branch does so asynchronously, whether or not the fetch
     * succeeded.
     */
    private fun remoteConfigFetch() {
        val info = remoteConfig.getInfo()
        if (System.currentTimeMillis() - info.fetchTimeMillis > 1_000L * 60 * 16) {
            remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
                Timber.d("Firebase finished fetching -> SUCCESS=${task.isSuccessful}")
                onRemoteFetchComplete()
            }
        } else {
            Timber.d("FirebaseRemoteConfig last fetch call was ${(System.currentTimeMillis() - info.fetchTimeMillis) / 1_000} seconds ago, ignoring fetch")
            onRemoteFetchComplete()
        }
    }

    /**
     * Reads consent from the application instance's `adsConsent` rather than from the injected
     * field.
     */
    private fun canRequestAds(): Boolean = MyApplication.instance.adsConsent.canRequestAds()

    fun needsConsent(): Boolean = !canRequestAds()

    /**
     * The waiting-for-premium and app-open-as-interstitial flags are read only when the wrapper is
     * built. Later remote changes reach it only after `onDestroy` clears the wrapper and it is
     * rebuilt.
     */
    private fun initInterstitials() {
        if (interstitialWaterfall == null) {
            val useAppOpenAsInt = useAppOpenAffectsInterstitials()
            interstitialWaterfall = PriorityInterstitialWrapper(
                useWaitForPremiumInterstitial(),
                useAppOpenAsInt,
                useCase.interstitialFactory,
                interstitialParameters,
                adsConsent,
                adPreferencesDataSource,
                this,
                interstitialEvents
            )
        }
        interstitialWaterfall?.onCreate()
    }

    /**
     * Collapsible banners need both the remote flag and use-case support. Otherwise the normal
     * factory is used, and the chosen kind is stored in `usingCollapsibleBanners`.
     */
    private fun initBanners() {
        if (bannerWaterfall == null) {
            val factory: BannerFactory
            val tag: String

            if (useCollapsibleBanners() && useCase.supportsCollapsibleBanners()) {
                factory = useCase.collapsibleBannerFactory
                tag = "collapsible"
                usingCollapsibleBanners = true;
            } else {
                factory = useCase.bannerFactory
                tag = "normal"
                usingCollapsibleBanners = false;
            }
            bannerWaterfall =
                BannerWrapper(tag, factory, bannerParameters, adsConsent, this)
        }
        bannerWaterfall?.onCreate()
    }

    /**
     * Unlike the main banner, this wrapper gets no `onCreate` here. It is driven only by
     * `startMrecBanners` and `stopMrecBanners`.
     */
    private fun initMrecBanners() {
        if (mrecBannersWaterfall == null) {
            mrecBannersWaterfall =
                BannerWrapper(
                    "MREC",
                    useCase.mrecBannerFactory,
                    bannerParameters,
                    adsConsent,
                    this
                )
        }
    }

    private fun initNatives() {
        if (nativeWaterfall == null) {
            nativeWaterfall = NativeWrapper(useCase.nativeAdsFactory, this)
        }
    }

    /**
     * The session count is passed as a lambda, so the wrapper reads the current count whenever it
     * asks. The wrapper is created in `onCreatePrivate` after the consent check.
     */
    private fun initAppOpenAds(application: Application) {
        if (appOpenAdsWaterfall == null) {
            val useAppOpenAsInt = useAppOpenAffectsInterstitials()
            val appUsageTrackerModule = MyApplication.instance.appUsageTrackerModule
            appOpenAdsWaterfall =
                AppOpenAdsWrapper(
                    useCase.appOpenAdsFactory,
                    useAppOpenAsInt,
                    adsConsent,
                    adPreferencesDataSource,
                    { appUsageTrackerModule.getSessionsCount() },
                    application,
                    this,
                    appOpenEvents
                )
            // A refresh right after creation pushes the remote app-open parameters into the new
            // wrapper.
            remoteConfigFetch()
        }
        updateAppOpenState()
    }

    /**
     * A non-free app never counts as initialized, whatever the lifecycle state.
     */
    private fun isAtLeastInitialized(): Boolean {
        return AppSettingsManager.isFree && when (state) {
            State.NOT_INITIALIZED -> false
            State.INITIALIZED -> true
            State.RUNNING -> true
        }
    }

    private fun isInitialized(): Boolean {
        return state == State.INITIALIZED && AppSettingsManager.isFree
    }

    private fun isRunning(): Boolean {
        return state == State.RUNNING && AppSettingsManager.isFree
    }

    /**
     * Returns false while consent is pending, before initialization, or when no app-open wrapper
     * exists.
     */
    fun isShowingAppOpen(): Boolean {
        return if (isAtLeastInitialized() && !needsUserConsent) {
            appOpenAdsWaterfall?.isShowing() ?: false
        } else false
    }

    val appOpenParameters: AppOpenRemoteParameters?
        get() = appOpenAdsWaterfall?.remoteParameters

    private val nativeAdsRemoteConfig = AtomicReference(NativeAdsRemoteConfig.DEFAULT)

    /**
     * This starts true only when the built-in default config equals ALWAYS_SHOW. `updateNativeAds`
     * then replaces it.
     */
    private val mutableCanShowNativeAds =
        AtomicBoolean(NativeAdsRemoteConfig.DEFAULT == NativeAdsRemoteConfig.ALWAYS_SHOW)

    val canShowNativeAds: Boolean
        get() = mutableCanShowNativeAds.get()

    /**
     * Only a remote value or an in-app default is used; with neither, the value falls back to
     * `DEFAULT`. A value that fails to convert or to build a config also yields `DEFAULT` through
     * `runCatching`.
     */
    private fun getRemoteNativeAds(): NativeAdsRemoteConfig {
        val value = remoteConfig.getValue("SHOW_NATIVE_ADS_SESSION")
        if (value.source == VALUE_SOURCE_REMOTE || value.source == VALUE_SOURCE_DEFAULT) {
            return runCatching { NativeAdsRemoteConfig(value.asLong().toInt()) }
                .getOrDefault(NativeAdsRemoteConfig.DEFAULT)
        }
        return NativeAdsRemoteConfig.DEFAULT
    }

    /**
     * When the key has neither a remote value nor an in-app default, app-open ads count as
     * enabled.
     */
    private fun remoteIsAppOpenEnabled(): Boolean {
        val value = remoteConfig.getValue("APP_OPEN_ADS_ENABLED")
        return if (value.source == VALUE_SOURCE_REMOTE || value.source == VALUE_SOURCE_DEFAULT) {
            value.asBoolean()
        } else {
            true
        }
    }

    /**
     * Does nothing while the app-open wrapper is null. Otherwise it pushes both the enabled flag
     * and the parsed `APP_OPEN_PARAMS` string.
     */
    private fun updateAppOpenState() {
        remoteConfig.let { p ->
            appOpenAdsWaterfall?.updateRemoteParameters(
                remoteIsAppOpenEnabled(),
                AppOpenRemoteParameters.parse(p.getString("APP_OPEN_PARAMS"))
            )
        }
    }

    /**
     * These getters read Remote Config on every call, so the wrappers always see the latest
     * activated values. For example, 45 gives 45,000 ms, and a missing key gives 120,000 ms.
     */
    private val bannerParameters: BannerDynamicParameters =
        object : BannerDynamicParameters {
            override fun getRestartTimeMillis(): Long {
                val value: FirebaseRemoteConfigValue = remoteConfig.getValue("HUAWEI_RESTART_BANNER_SECONDS")
                val seconds = if (value.source == VALUE_SOURCE_REMOTE || value.source == VALUE_SOURCE_DEFAULT) {
                    value.asLong()
                } else {
                    120L
                }
                return 1000 * seconds
            }
        }

    private val interstitialParameters: InterstitialDynamicParameters =
        object : InterstitialDynamicParameters {
            // A missing key gives 600 seconds, which is 600,000 ms. The local `seconds` holds
            // milliseconds here.
            override val timeToFirstInterstitialMillis: Long
                get() {
                    val value: FirebaseRemoteConfigValue = remoteConfig.getValue("time_to_first_interstitial")
                    val seconds = 1000 * (if (value.source == VALUE_SOURCE_REMOTE || value.source == VALUE_SOURCE_DEFAULT) value.asLong() else 600L)
                    return seconds
                }

            // Negative values are clamped to zero before scaling, so -30 gives 0 ms. A value that
            // fails to convert gives 180, which is 180,000 ms.
            override val fixedTimeBetweenInterstitialsMillis: Long
                get() {
                    val value: FirebaseRemoteConfigValue = remoteConfig.getValue("NEW_TIME_BETWEEN_INTERSTITIALS")
                    val seconds = (
                        (if (value.source == VALUE_SOURCE_REMOTE || value.source == VALUE_SOURCE_DEFAULT) {
                        runCatching { value.asLong() }.getOrDefault(180L)
                        } else {
                        180L
                        })).coerceAtLeast(0L) * 1000L
                    return seconds
                }

            // A missing key gives 3 interactions. The long value is narrowed with `toInt`.
            override val clicksNeededForZappingInterstitial: Int
                get() {
                    val value: FirebaseRemoteConfigValue = remoteConfig.getValue("interactions_between_interstitials")
                    val seconds = if (value.source == VALUE_SOURCE_REMOTE || value.source == VALUE_SOURCE_DEFAULT) {
                        value.asLong()
                    } else {
                        3L
                    }
                    return seconds.toInt()
                }

            // After trimming, only the listed spellings select AND or OR. Anything else, such as
            // "And", falls through to OR. For example, " and " gives AND.
            override val clicksAndTimeCombination: InterstitialsCombinationRule
                get() {
                    val valueRule = remoteConfig.getValue("ADS_RULE_CLICKS_AND_TIME")
                    if (valueRule.source == VALUE_SOURCE_REMOTE || valueRule.source == VALUE_SOURCE_DEFAULT) {
                        when (valueRule.asString().trim()) {
                            "AND", "and", "E", "e" -> return InterstitialsCombinationRule.AND
                            "OR", "or", "OU", "ou" -> return InterstitialsCombinationRule.OR
                        }
                    }
                    return InterstitialsCombinationRule.OR
                }
        }

    /**
     * Each successful app-open display is reported to the interstitial wrapper, if one exists.
     */
    private val appOpenEvents: AppOpenEvents = object : AppOpenEvents {
        override fun onShowSuccess() {
            interstitialWaterfall?.onAppOpenDisplayed()
        }
    }

    /**
     * A missing key gives false here, while the next two flags default to true.
     */
    private fun useCollapsibleBanners(): Boolean {
        val value = remoteConfig.getValue("USE_COLLAPSIBLE_BANNERS")
        if (value.source == VALUE_SOURCE_REMOTE || value.source == VALUE_SOURCE_DEFAULT) {
            return value.asBoolean()
        }
        return false
    }

    private fun useWaitForPremiumInterstitial(): Boolean {
        val value = remoteConfig.getValue("ADS_WAITING_FOR_PREMIUM")
        if (value.source == VALUE_SOURCE_REMOTE || value.source == VALUE_SOURCE_DEFAULT) {
            return value.asBoolean()
        }
        return true
    }

    private fun useAppOpenAffectsInterstitials(): Boolean {
        val value = remoteConfig.getValue("ADS_APP_OPEN_IS_INTERSTITIAL")
        if (value.source == VALUE_SOURCE_REMOTE || value.source == VALUE_SOURCE_DEFAULT) {
            return value.asBoolean()
        }
        return true
    }

    /**
     * Rebuilds the banner wrapper only when consent is settled, collapsible banners are supported,
     * and the remote choice differs from the current kind. For example, a wrapper built as normal
     * (false) with a remote value now true is destroyed and rebuilt as collapsible. Resetting the
     * flag first lets `initBanners` set it again from the new choice.
     */
    private fun swapBannersIfNecessary() {
        if (!needsUserConsent) {
            if (useCase.supportsCollapsibleBanners() && useCollapsibleBanners()
                != usingCollapsibleBanners
            ) {
                bannerWaterfall?.onDestroy()
                bannerWaterfall = null
                usingCollapsibleBanners = false
                initBanners()
            }
        }
    }

    /**
     * The config is stored at once, but the session count is read on an IO coroutine.
     * `canShowNativeAds` may therefore keep its old value briefly. With `enableOnSession` 3, two
     * sessions give false, five give true, and zero sessions give true. A config at or below
     * NEVER_SHOW always gives false.
     */
    private fun updateNativeAds() {
        val nativeConfig = getRemoteNativeAds()
        nativeAdsRemoteConfig.set(nativeConfig)
        GlobalScope.launch(Dispatchers.IO) {
            if (nativeConfig.enableOnSession <= NativeAdsRemoteConfig.NEVER_SHOW.enableOnSession) {
                mutableCanShowNativeAds.set(false)
            } else {
                val sessions = MyApplication.instance.appUsageTrackerModule.getSessionsCount()
                val canShow = sessions == 0 || sessions >= nativeConfig.enableOnSession
                mutableCanShowNativeAds.set(canShow)
            }
        }
    }

    /**
     * Callers get null while consent is pending, even if a wrapper already exists.
     */
    val nativeWrapper: NativeWrapper?
        get() = if (needsUserConsent) null else nativeWaterfall

    @Synchronized
    fun onAppForegrounded() {
        if (!isAtLeastInitialized()) return
        useCase.initOrUpdateAppHarbr()
    }

    /**
     * Returns false unless the app is RUNNING, free and consented, and also when no interstitial
     * wrapper exists.
     */
    fun canLoadInterstitials(): Boolean {
        return if (isRunning() && !needsUserConsent) interstitialWaterfall?.canLoadInterstitials() ?: false else false
    }

    fun showInterstitial() {
        if (isRunning() && !needsUserConsent) interstitialWaterfall?.showInterstitial()
    }

    /**
     * The first resumed screen's interstitial, shown only while [activity] is alive and the app is
     * still in the foreground: [foregroundCount] is the live number of started activities.
     */
    fun showStartupInterstitial(activity: Activity, foregroundCount: AtomicInteger) {
        // `showInterstitial` repeats the running and consent checks, so this only adds the
        // activity and foreground guard.
        if (activity.isFinishing || foregroundCount.get() <= 0) return
        showInterstitial()
    }

    fun preloadAppOpen() {
        if (needsUserConsent) return
        if (!isAtLeastInitialized()) return
        appOpenAdsWaterfall?.loadAd()
    }

    /**
     * Returns whether an ad was shown, and false for any blocked state or a missing wrapper.
     */
    fun showAppOpen(activity: Activity, cameFromBackground: Boolean): Boolean {
        return if (isAtLeastInitialized() && !needsUserConsent) appOpenAdsWaterfall?.showAdIfAvailable(activity, cameFromBackground) ?: false else false
    }

    @Synchronized
    fun startMrecBanners(activity: Activity, bannerContainer: ViewGroup?) {
        if (needsUserConsent) return
        // MREC banners start only in RUNNING state, but `stopMrecBanners` stops them in any state
        // once consent is settled.
        if (isRunning()) {
            mrecBannersWaterfall?.onStart(activity, bannerContainer)
        }
    }

    @Synchronized
    fun stopMrecBanners() {
        if (needsUserConsent) return
        mrecBannersWaterfall?.onStop()
    }

    /**
     * Unlike the show methods, this checks only consent, not the lifecycle state or the free-app
     * flag.
     */
    fun isAppOpenEnabled(): Boolean {
        return if (needsUserConsent) false else appOpenAdsWaterfall?.isEnabled() ?: false
    }

    // ==== LIFECYCLE

    @Synchronized
    fun onCreate(activity: Activity) {
        // A newly created activity moves the state to INITIALIZED, even if another activity is
        // already started, until its own `onStart` runs.
        createdCount++
        state = State.INITIALIZED
        if (reportAnalyticsLtv == null) {
            reportAnalyticsLtv =
                ReportAnalyticsLtvUseCase(analyticsManager, adPreferencesDataSource, CrashReporterImpl)
        }
        // The new activity replaces the remembered one. The container is reset because this
        // activity has not started yet.
        consentActivity = WeakReference(activity)
        consentBannerContainer = null

        if (needsUserConsent) {
            Timber.d("AdManager.onCreate(), we need user consent")
            return
        }

        Timber.d("AdManager.onCreate(), we have consent")
        onCreatePrivate(activity)
    }

    /**
     * Reads whether user consent is still needed and, if it is not, runs the deferred ads initialization.
     */
    @Synchronized
    fun onAdsConsentPreloadStarted() {
        // Keeping the previous value means the deferred init fires only on a change from needed to
        // not needed.
        val wasNeeded = needsUserConsent
        needsUserConsent = adsConsent.needsUserConsent()
        userConsentInitCalled = true
        if (wasNeeded && !needsUserConsent) {
            // onCmpConsentChanged returns early unless needsUserConsent is true, so the flag is
            // restored before the call to let the deferred init run. This runs on a background
            // thread, and the wrappers need the main looper, so the call is posted there.
            needsUserConsent = true
            Handler(Looper.getMainLooper()).post { onCmpConsentChanged() }
        }
    }

    @Synchronized
    fun onCmpConsentChanged() {
        // Returns early when consent was already settled, so the late init runs at most once per
        // pending period. It rechecks through `canRequestAds`, not through
        // `adsConsent.needsUserConsent`.
        if (!needsUserConsent) {
            Timber.d("AdManager onCmpChanged(), was already initialized before")
            return
        }

        needsUserConsent = !canRequestAds()
        if (needsUserConsent) return

        Timber.d("AdManager onCmpChanged(), executing late init")

        // If the remembered activity is gone, it returns without clearing the references. In
        // NOT_INITIALIZED state nothing is built, but the references are still cleared below.
        val activity = consentActivity?.get() ?: return
        when (state) {
            State.INITIALIZED -> {
                onCreatePrivate(activity)
            }
            State.RUNNING -> {
                // The container remembered by the last `onStart` lets banners start without
                // waiting for another lifecycle call.
                val bannerContainer = consentBannerContainer?.get()
                onCreatePrivate(activity)
                onStartPrivate(activity, bannerContainer)
                updateNativeAds()
            }
            else -> {}
        }

        clearConsentReferences()
    }

    @Synchronized
    fun onDestroy() {
        // Only the last destroyed activity tears down. The consent references are cleared even
        // while consent is pending.
        createdCount--
        if (createdCount > 0) return

        state = State.NOT_INITIALIZED
        clearConsentReferences()
        // While consent is pending, no wrappers were built, so the existing ones and the LTV
        // reporter are left untouched.
        if (needsUserConsent) return

        interstitialWaterfall?.onDestroy()
        interstitialWaterfall = null

        bannerWaterfall?.onDestroy()
        bannerWaterfall = null
        usingCollapsibleBanners = false

        appOpenAdsWaterfall?.onDestroy()
        appOpenAdsWaterfall = null

        // Once this is cleared, paid events are still forwarded to onPaidEventListener but are no
        // longer reported for LTV until the next onCreate recreates the reporter.
        reportAnalyticsLtv = null
    }

    @Synchronized
    fun onStart(activity: Activity, bannerContainer: ViewGroup?) {
        // The container is remembered so a later consent change can start banners in it.
        startedCount++
        state = State.RUNNING
        consentActivity = WeakReference(activity)
        consentBannerContainer = WeakReference(bannerContainer)
        if (needsUserConsent) return

        onStartPrivate(activity, bannerContainer)
    }

    @Synchronized
    fun onStop() {
        // Only the last stopped activity stops interstitials and banners. The collapsible-banner
        // swap waits until then, while no banner is being started.
        startedCount--
        if (startedCount > 0) return
        state = State.INITIALIZED

        if (needsUserConsent) return
        interstitialWaterfall?.onStop()
        bannerWaterfall?.onStop()
        swapBannersIfNecessary()
    }

    /**
     * This is not synchronized. LTV is reported first, when the reporter exists, and then the
     * optional external listener is called.
     */
    override fun onPaidEvent(type: PaidAdType, value: PaidAdValue) {
        reportAnalyticsLtv?.invoke(type, value)
        onPaidEventListener?.onPaidEvent(type, value)
    }
}
