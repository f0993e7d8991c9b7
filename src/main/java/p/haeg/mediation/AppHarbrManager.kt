/*
 * Keeps one process-wide coordinator for SDK startup and for the ads the SDK tracks. startSdk does
 * its setup steps and then calls initialize, which passes InitResultHandler to
 * AppConfigHolder.launchService as the callback. The result that comes back decides whether
 * initialized is set, whether caches and references are cleared, whether tracking starts and
 * whether the stored init listener is notified or dropped. Ad references, lookups and removals go
 * to adQualityAdapterManager's direct mediation references when mediation is integrated, and to
 * adCache otherwise. The flags initialized, initializing and initBlocked, together with
 * sdkConfiguration, are shared by all of these paths.
 */
package p.haeg.mediation

import android.view.ViewGroup
import com.appharbr.sdk.adapter.AdQualityAdapterManager
import com.appharbr.sdk.configuration.AHSdkConfiguration
import com.appharbr.sdk.configuration.ConfigurationDetails
import com.appharbr.sdk.engine.AdResult
import com.appharbr.sdk.engine.AdStateResult
import com.appharbr.sdk.engine.AppHarbr
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.listeners.AHRewardedAdDisplayListener
import com.appharbr.sdk.engine.listeners.OnAppHarbrInitializationCompleteListener
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers

object AppHarbrManager {
    @JvmField val instance: AppHarbrManager = this

    /**
     * isIdle is true only while both this flag and initializing are false.
     */
    val initialized = AtomicBoolean(false)
    /**
     * startInitialization sets this flag, and InitResultHandler clears it when it receives any
     * non-null result.
     */
    val initializing = AtomicBoolean(false)
    /**
     * Holds the listener until InitResultHandler fires it or drops it, so one call to onSuccess at
     * most happens per stored listener.
     */
    var initializationListener: OnAppHarbrInitializationCompleteListener? = null
    var sdkConfiguration: AHSdkConfiguration? = null
    val adCache: AdCache<AdWrapper> = AdCache<AdWrapper>()
    var rewardedDisplayListener: AHRewardedAdDisplayListener? = null
    val adQualityAdapterManager = AdQualityAdapterManager()
    /**
     * While this flag is true, startInitialization does nothing. logAutoPlayState only writes its
     * log while this flag is true.
     */
    val initBlocked = AtomicBoolean(false)

    var eventBus = EventBus(AdScopes.getScope())

    /**
     * Replaces any listener stored earlier. That listener is not notified.
     */
    fun initialize(initializationListener: OnAppHarbrInitializationCompleteListener?) {
        this.initializationListener = initializationListener
        AppConfigHolder.instance.launchService(Dispatchers.IO,
            Dispatchers.Main,
            InitResultHandler)
    }

    /**
     * The steps run in a fixed order: ANR listener, activity tracking posted to the main thread,
     * launch timestamp, and only then initialize.
     */
    fun startSdk(
        appLaunchTime: Long,
        initializationListener: OnAppHarbrInitializationCompleteListener?,
    ) {
        setEnabled(false)

        registerAnrListener(Dispatchers.IO)

        ThreadManager.getInstance().executeOnMain(CallableTask {
            ActivityListener.setup()
        })

        AdWorkerHub.instance.reportTimestamp(appLaunchTime)

        initialize(initializationListener)
    }

    /**
     * Maps the init result to changes in state. A null result changes nothing, so initializing
     * stays true and startInitialization keeps refusing to run.
     */
    object InitResultHandler : ConfigCallback {
        override fun onInitResult(result: AdTracker?) {
            result?.let {
                SessionInfo.instance.start()
                when (result) {
                    // SUCCESS sets initialized before anything else. The configuration is reloaded
                    // before the auto-play log reads sdkConfiguration. The listener is posted
                    // last, after tracking has started.
                    AdTracker.SUCCESS -> {
                        initialized.set(true)
                        PlayerFeatureFlags.muteAds()
                        AdSdkRegistry.getInstance().start()
                        refreshConfiguration()
                        flushCachesFor(AppHarbrManager)
                        clearReferences(AppHarbrManager)
                        logAutoPlayStateFor(AppHarbrManager)
                        uncaughtHandler.onComplete()
                        RequestManager2.getInstance().clear()
                        AdWorkerHub.instance.start(Dispatchers.IO)
                        AppUtils.post { notifyInitListener() }
                    }
                    // SUCCESS_PERIODIC marks the SDK initialized and clears references. It does
                    // not start services and does not notify the listener.
                    AdTracker.SUCCESS_PERIODIC -> {
                        initialized.set(true)
                        clearReferences(AppHarbrManager)
                    }
                    // FAILURE_AND_STOP marks the SDK not initialized, removes every tracked ad
                    // view and drops the listener without calling it.
                    AdTracker.FAILURE_AND_STOP -> {
                        AppHarbrManager.initialized.set(false)
                        destroyAllViewsFor(AppHarbrManager)
                        AppUtils.post { clearInitListener() }
                    }
                    else -> {
                    }
                }
                // Cleared for every non-null result, including results that have no branch above,
                // so startInitialization can run again.
                AppHarbrManager.initializing.set(false)
            }
        }

        /**
         * Fires only when mediation is integrated. Without it, the listener stays stored and is
         * not called. After onSuccess the listener is cleared, so a later SUCCESS does not call it
         * twice.
         */
        fun notifyInitListener() {
            if (adQualityAdapterManager.isMediationIntegrated()) {
                AppHarbrManager.initializationListener?.onSuccess()
                AppHarbrManager.initializationListener = null
            }
        }

        fun clearInitListener() {
            AppHarbrManager.initializationListener = null
        }

    }

    fun clearReferences(n: AppHarbrManager) {
        n.clearAdReferences()
    }

    /**
     * Clears both stores, because an ad unit could have been recorded in either one, depending on
     * integration at the time.
     */
    fun clearAdReferences() {
        adQualityAdapterManager.directMediationAdReferences.clear()
        adCache.clear()
    }

    fun refreshConfiguration() {
        loadConfiguration()
    }

    fun flushCachesFor(n: AppHarbrManager) {
        n.flushAdCaches()
    }

    fun logAutoPlayStateFor(n: AppHarbrManager) {
        n.logAutoPlayState()
    }

    /**
     * onError wraps the throwable in a new Exception for checkSavedCrash. onComplete sends the
     * saved crashes and runs on SUCCESS.
     */
    val uncaughtHandler: ExceptionCallback = object : ExceptionCallback {
        override fun onError(exception: Throwable) {
            CrashReporter2.INSTANCE.checkSavedCrash(Exception(exception))
        }

        override fun onComplete() {
            CrashReporter2.INSTANCE.reportSavedCrashes(null)
        }
    }


    fun setEnabled(enable: Boolean) {
    }

    fun destroyAllViewsFor(n: AppHarbrManager) {
        n.removeAllAdViews()
    }

    /**
     * Removes the views from both stores, whichever one tracked them.
     */
    fun removeBannerViews(listOfViews: List<ViewGroup>) {
        adQualityAdapterManager.removeBannerViews(listOfViews)
        adCache.removeViews(listOfViews)
    }

    /**
     * A null unit id is ignored.
     */
    fun addAdUnitReference(adUnitId: String?, adFormat: AdFormat) {
        if (adUnitId != null) {
            if (adQualityAdapterManager.isMediationIntegrated()) {
                adQualityAdapterManager.directMediationAdReferences.addAdUnit(adUnitId, adFormat)
            } else {
                adCache.add(adUnitId, adFormat)
            }
        }
    }

    /**
     * A null ad gives UNKNOWN. Without integration, the string "unit-1" is looked up by unit id
     * and a view object is looked up by the ad itself. With integration, every non-null ad goes to
     * the direct mediation references.
     */
    fun getAdResult(ad: Any?, adFormat: AdFormat): AdResult {
        ad?.let {
            return if (adQualityAdapterManager.isMediationIntegrated()) {
                adQualityAdapterManager.directMediationAdReferences.getAdResult(ad, adFormat)
            } else if (ad is String) {
                adCache.getByUnitId(ad, adFormat)
            } else {
                adCache.getByAd(ad, adFormat)
            }
        }
        return AdResult(AdStateResult.UNKNOWN)
    }

    /**
     * Banners are first disposed in AdLifecycleRegistry. After that, the ad is removed from both
     * stores whatever the integration state.
     */
    fun removeAd(ad: Any?, adFormat: AdFormat) {
        ad ?: return

        if (adFormat == AdFormat.BANNER) {
            AdLifecycleRegistry.disposeFor(ad)
        }

        adQualityAdapterManager.removeAd(adFormat, ad)
        adCache.remove(adFormat, ad)
    }

    /**
     * When the prefs give null, the previous sdkConfiguration is kept and not cleared.
     */
    fun loadConfiguration() {
        val configuration = ConfigurationDetails.loadFromPrefs()
        configuration?.let {
            sdkConfiguration = configuration
        }
    }

    /**
     * Replaces the process-wide default handler, so uncaught exceptions from any thread reach
     * uncaughtHandler.onError.
     */
    fun installUncaughtHandler() {
        Thread.setDefaultUncaughtExceptionHandler(
            UncaughtExceptionHandlerAdapter(
                uncaughtHandler
            )
        )
    }

    /**
     * Returns false when there is no configuration or no debug section. isDebug follows the same
     * rule.
     */
    fun isBlockAll(): Boolean {
        return sdkConfiguration?.getDebug()?.isBlockAll == true
    }

    fun isDebug(): Boolean {
        return sdkConfiguration?.getDebug()?.isDebug == true
    }

    fun flushAdCaches() {
        ReflectionHelper.flush()
        MetadataReader.flush()
        AdDataProvider.flush()
    }

    /**
     * Reuses the listener stored earlier rather than taking a new one.
     */
    fun startInitialization() {
        if (!initBlocked.get() && !initializing.get()) {
            initializing.set(true)
            initialize(initializationListener)
            registerAnrListener(Dispatchers.IO)
        }
    }

    fun removeAllAdViews() {
        adQualityAdapterManager.removeAllViews()
        adCache.clearAll()
    }

    /**
     * Logs only when the app is in the foreground and initBlocked is true. A timeout that is
     * missing or not above zero prints as "None", so 0 gives "None" and 30 gives "30". Adapter
     * versions are joined as "key = version, key = version".
     */
    fun logAutoPlayState() {
        if (AppUtils.isAppInForeground(AppHarbr.getContext(), SessionInfo.instance.packageName)) {
            if (initBlocked.get()) {
                AdEventReporter.logEvent(
                    ErrorType.PIMP, "pimp", "Auto play sound: featureFlag ${
                        AppConfigHolder.instance.getFeatures().autoPlayFlag()
                    }, publisher muted flag ${sdkConfiguration?.isMuted()}"
                            + "\nInterstitial Ad Time Limit: featureFlag ${
                        AppConfigHolder.instance.getFeatures().interstitialTimeLimitFlag()
                    }"
                            + "Rewarded Ad Time Limit: featureFlag ${
                        AppConfigHolder.instance.getFeatures().rewardedTimeLimitFlag()
                    }, publisher Interstitial Timeout ${
                        sdkConfiguration?.getInterstitialTimeout()?.takeIf { it > 0 }?.toString() ?: "None"
                    }"
                            + "\n, publisher Rewarded Timeout ${
                        sdkConfiguration?.getRewardedTimeout()?.takeIf { it > 0 }?.toString() ?: "None"
                    }\nNetwork Sdk Versions: ${AdapterRegistry.instance.getAdapters().entries.joinToString(
                        separator = ", "
                    ) { "${it.key} = ${it.value.getVersion()}" }}"
                )
            }
        }
    }

    fun isIdle(): Boolean {
        return !initialized.get() && !initializing.get()
    }

    /**
     * Returns null unless mediation is integrated, so callers can use the result to check for
     * integration.
     */
    fun getIntegratedAdQualityManager(): AdQualityAdapterManager? {
        return if (adQualityAdapterManager.isMediationIntegrated()) adQualityAdapterManager else null
    }
}
