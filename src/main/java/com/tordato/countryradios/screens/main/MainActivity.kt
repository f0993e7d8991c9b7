/*
 * Hosts the app's main screen. It builds the bottom tab bar, which a remote config order can
 * rearrange, and wires the bar to the Navigation graph. It routes deep links, app links and
 * push-notification extras to tabs, podcasts, purchases or radio playback. It holds a media
 * browser connection from onStart to onStop. Deep-link playback needs both the view model's
 * deepLinkPlayRadio result and a connected media controller, so verifyDeeplinkPlayRadio is called
 * from each side and does nothing until both are present. onCreate also reschedules the
 * suggestions alarm, starts the consent flow and queues the rater or the location popup; all
 * location prompts share the requestedLocationBefore guard.
 */
package com.tordato.countryradios.screens.main

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.media.session.MediaControllerCompat
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.AlarmManagerCompat
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.navigation.ui.NavigationUI
import androidx.preference.PreferenceManager
import com.garlano.android.weak
import com.garlano.coreprovider.ads.banners.getAdaptiveBannerSize
import com.garlano.coreprovider.preferences.AdPreferencesUseCase
import com.garlano.fullstory.FSWrapper
import com.garlano.gamesapi.repository.GamesRepository2
import com.garlano.ituner.MyApplication
import com.garlano.ituner.ad.AdManager
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.billing.BillingUseCase
import com.garlano.ituner.location.MytunerLocationManager
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.usecases.playables.suggestions.GetNotificationSuggestionsUseCase
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.common.usecases.ClickedPlayUseCase
import com.tordato.countryradios.databinding.CrActivityMainBinding
import com.tordato.countryradios.notifications.recentcontent.RecentContentAlarmReceiver
import com.tordato.countryradios.parsers.model.AppProxyAction
import com.tordato.countryradios.remoteconfig.CountryRadiosUIRemoteConfig
import com.tordato.countryradios.remoteconfig.nearme.NearMePopupRemoteConfigKt
import com.google.android.material.bottomnavigation.BottomNavigationView
import android.view.ViewGroup
import com.tordato.countryradios.base.ui.showTwoActions
import com.tordato.countryradios.screens.main.startUpdateService as startUpdateServiceAfterDelay
import com.tordato.countryradios.screens.datacollection.DataCollectionWarningDialog
import com.tordato.countryradios.screens.regions.detail.RegionDetailFragment
import com.tordato.countryradios.screens.survey.RemoteSurveyDialog
import com.tordato.radios.ma.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import de.pellatec.truth.DeeplinkParser
import de.pellatec.truth.findNavController
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.content.SharedPreferences
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.tracing.Trace
import com.garlano.coreprovider.consent.AdsConsent
import com.garlano.coreprovider.consent.listeners.PreloadConsentListener
import com.garlano.coreprovider.preferences.LegacyAdPreferencesUseCase
import com.tordato.countryradios.common.showRater
import com.tordato.countryradios.remoteconfig.cmppopup.CmpPopupConfiguration
import com.tordato.countryradios.screens.common.tooltips.TooltipNavigation
import com.tordato.opensignal.OpenSignalWrapper

/**
 * The listener for DataCollectionWarningDialog is this activity. binding is set first in onCreate,
 * and every later method that touches the bottom bar, banner container or root view depends on it.
 */
class MainActivity : AppCompatActivity(), DataCollectionWarningDialog.Listener {
    lateinit var binding: CrActivityMainBinding

    val viewModel: MainActivityViewModel by viewModels()
    /**
     * Created in onCreate, connected in onStart and disconnected in onStop. Code that reads
     * mediaController checks it for null because the controller exists only while the connection
     * is up.
     */
    lateinit var connection: MyMediaBrowserConnection

    private val rxDisposable = CompositeDisposable()

    lateinit var analytics: AnalyticsManager2

    val gamesRepository: GamesRepository2 by lazy { MyApplication.instance.gamesRepository }

    private val uiRemoteConfig: CountryRadiosUIRemoteConfig by lazy(UiRemoteConfigLambda.instance)

    /**
     * Registered in onStart and unregistered in onStop for the playable-start-success event. Each
     * delivery retries the location popup for popup location 1, until one of the locations has
     * made a request.
     */
    private val eventsReceiver = object : BroadcastReceiver()
    {
        override fun onReceive(context: Context, intent: Intent)
        {
            checkShowLocationPopup(1)
        }
    }

    /**
     * Set to true once checkShowLocationPopup has asked for the permission and never reset. An
     * activity instance therefore asks at most once, whether the trigger was location 1, 2 or 4.
     */
    private var requestedLocationBefore = false

    override fun onCreate(savedInstanceState: Bundle?)
    {
        window.decorView

        super.onCreate(savedInstanceState)

        binding = CrActivityMainBinding.inflate(layoutInflater)
                .also { setContentView(it.root) }

        // Phones are locked to portrait, tablets and TVs follow the sensor
        requestedOrientation =
                if (!MyApplication.instance.isTablet && !MyApplication.instance.isAndroidTV)
                {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                else
                {
                    ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                }

        // Returns at once unless the launch intent carries a "survey" scheme, so it can run on
        // every launch intent.
        checkFirebaseSurvey(intent)

        // Reserve the adaptive banner height up front
        val adSize = getAdaptiveBannerSize()

        binding.bannerContainer.minimumHeight = adSize.getHeightInPixels(this)

        // Handles DeeplinkSelectHomeTab posted by verifyUserNavigation. It marks the nationals tab
        // as checked, then navigates to home_yours_fragment with the requested home tab key.
        viewModel.userActions.observe(this)
        {
            when (it)
            {
                is MainActivityViewModel.UserAction.DeeplinkSelectHomeTab ->
                {
                    (binding.crBottombar as BottomNavigationView).menu.findItem(R.id.tab_nationals)
                            ?.isChecked = true

                    // TAB_KEY is set only when the action carries a key, so the fragment gets an
                    // empty bundle otherwise.
                    val bundle = Bundle().apply {

                        it.tabKey?.let { tab -> putString("TAB_KEY", tab) }
                    }

                    findNavController()
                            .navigate(R.id.home_yours_fragment, bundle)
                }

                else -> Unit
            }
        }

        // A second observer on the same LiveData, so it receives every user action as well,
        // DeeplinkSelectHomeTab included.
        viewModel.userActions.observe(this, ObserveViewModelLambda(this))

        analytics = MyApplication.instance.analyticsManager

        // Runs inside lifecycleScope, so the delayed start is cancelled if the activity is
        // destroyed before it fires.
        startUpdateService()

        // Bottom bar menu

        val tabs = binding.crBottombar as BottomNavigationView

        // Flag for new tabs test.
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val useBetaTabs = remoteConfig.getBoolean("BETA_REGIONALS_ENABLED")
        // true inflates the nationals menu and false the legacy one; the reorder below runs only
        // for the nationals menu.
        inflateBottomMenu(useBetaTabs)

        if (useBetaTabs)
        {
            // The items are copied before the menu is cleared. The remote order refers to
            // positions in this list, and clearing would otherwise lose the titles and icons.
            val menuItems = tabs.menu.children.toList()

            var foundHome = false
            var foundFavs = false
            var foundSettings = false

            val reorderFailed = try
            {
                val menuOrderString = remoteConfig.getString("BETA_REGIONALS_MENU_ORDER")
                // For example, "3,1,2," splits into "3", "1", "2" and "" and builds the bar from
                // the third, first and second default items. The trailing empty entry is skipped
                // below.
                val menuOrder = menuOrderString.split(",")

                tabs.menu.clear()

                for (item in menuOrder)
                {
                    if (item.isEmpty())
                    {
                        continue
                    }

                    // Entries are 1-based. A non-numeric entry or one beyond the default item
                    // count throws, and so does adding more items than the bar allows. Every such
                    // exception is caught and marks the reorder as failed. A repeated entry adds
                    // the same item again.
                    val itemIndex = item.toInt() - 1
                    val menuItem = menuItems[itemIndex]
                    tabs.menu.add(menuItem.groupId, menuItem.itemId, menuItem.order, menuItem.title)
                            .apply { icon = menuItem.icon }

                    // Any of the four content tabs satisfies the home requirement. Favorites and
                    // settings must each appear, or the default menu is restored.
                    when (menuItem.itemId)
                    {
                        R.id.tab_preferences -> foundSettings = true
                        R.id.tab_favorites   -> foundFavs = true
                        R.id.tab_regions     -> foundHome = true
                        R.id.tab_home        -> foundHome = true
                        R.id.tab_stations    -> foundHome = true
                        R.id.tab_nationals   -> foundHome = true
                    }
                }

                false
            }
            catch (ex: Exception)
            {
                true
            }

            // Fall back to the default menu when the order is invalid or misses a required tab
            if (reorderFailed || !foundHome || !foundFavs || !foundSettings)
            {
                // Inflating adds items to whatever the menu already holds, so the partly rebuilt
                // menu is cleared first.
                tabs.menu.clear()
                inflateBottomMenu(useBetaTabs)
            }
        }

        // Runs after the reorder or fallback, so the podcasts tab is dropped from whichever menu
        // ended up in the bar.
        if (!resources.getBoolean(R.bool.cr_podcasts_enabled))
        {
            tabs.menu.removeItem(R.id.tab_podcasts)
        }

        lifecycleScope.launch { initBottomMenuCoroutine() }

        // Posted so the dialog is shown after onCreate has returned, not during it.
        binding.root.post { showTopsMenuDialog() }

        //
        // Navigation setup
        //

        val navController = findNavController()
        // Destinations in this graph are matched to menu items by id. That is how a tap and
        // setupWithNavController find each other.
        val navGraph = navController.navInflater.inflate(R.navigation.cr_nav_graph_main)

        // Set initial selected item to first bar item
        navGraph.setStartDestination(tabs.menu.getItem(0).itemId)
        // The start destination is whichever item ended up first, so a remote reorder also decides
        // the landing tab.
        navController.setGraph(navGraph, null)

        NavigationUI.setupWithNavController(tabs, navController)

        // Triggered multiple times, on every item selection.
        tabs.setOnItemSelectedListener { item -> NavigationUI.onNavDestinationSelected(item, navController) }

        // Ignore reselection of the current tab
        tabs.setOnItemReselectedListener { }

        // Back handling has a fixed order. First the RegionDetailFragment entry is popped from the
        // activity's own fragment back stack, together with everything above it. Otherwise the
        // navigation back stack is popped.
        onBackPressedDispatcher.addCallback(this) {

            // An open region (added over the tabs on the activity's back stack) closes first.
            if (!supportFragmentManager.popBackStackImmediate(RegionDetailFragment::class.java.name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                && !navController.popBackStack())
            {
                // Runs only when both back stacks had nothing to pop.
                finish()
            }
        }

        // Initialize MediaBrowserConnection
        connection = MyMediaBrowserConnection(this, MediaService2::class.java)
                .also { connection ->

                    connection.setConnectionListener(MainActivityConnectionListener())
                    connection.addMediaControllerListener(MainActivityDataListener(weak))
                }

        // The listing type defaults to grid when the preference was never written.
        val bestListIsGrid = PreferencesHelpers.getBooleanSetting(application, R.string.pref_key_best_list_is_grid, true)
        when (bestListIsGrid)
        {
            true -> analytics.setCurrentListingType(true)
            false -> analytics.setCurrentListingType(false)
        }

        AdManager.onCreate(this)
        // Handles the launch intent here. Intents that arrive later, while the activity already
        // exists, go through onNewIntent.
        verifyUserNavigation(intent)

        // Reschedule the recent content suggestions notification
        val context: Context = application
        // Any failure while rescheduling, such as reading the suggestion parameters or getting the
        // alarm service, is recorded to Crashlytics, and onCreate continues.
        runCatching {
            val scheduleDelaySeconds = GetNotificationSuggestionsUseCase.getSuggestionsParameters().scheduleDelaySeconds
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            val cancelIntent = Intent(context, RecentContentAlarmReceiver::class.java)
            cancelIntent.action = "com.tordato.recentcontent.ACTION_SHOW_SUGGESTIONS"
            // With FLAG_NO_CREATE the call returns null when no matching broadcast exists.
            // Matching uses the same receiver, action and request code 1143, so only the alarm
            // scheduled below on an earlier launch is cancelled.
            val existing = PendingIntent.getBroadcast(context, 1143, cancelIntent,
                                                      PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
            if (existing != null)
            {
                alarmManager.cancel(existing)
            }

            // A negative delay turns the notification off: the old alarm has already been
            // cancelled, and none is scheduled.
            if (scheduleDelaySeconds < 0)
            {
                return@runCatching
            }

            // With a delay of 3600 s and elapsedRealtime at 10_000_000 ms, the alarm fires at
            // 13_600_000 ms. The 1000L factor keeps the product in Long, and the elapsed-realtime
            // clock ignores wall-clock changes.
            val triggerAtMillis = scheduleDelaySeconds * 1000L + SystemClock.elapsedRealtime()
            val scheduleIntent = Intent(context, RecentContentAlarmReceiver::class.java)
            scheduleIntent.action = "com.tordato.recentcontent.ACTION_SHOW_SUGGESTIONS"
            // setAndAllowWhileIdle lets the alarm fire during device idle. FLAG_UPDATE_CURRENT
            // reuses the existing PendingIntent with the same request code and updates its extras.
            AlarmManagerCompat.setAndAllowWhileIdle(alarmManager, AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis,
                                                    PendingIntent.getBroadcast(context, 1143, scheduleIntent,
                                                                               PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        }
                .exceptionOrNull()
                ?.let { FirebaseCrashlytics.getInstance().recordException(it) }

        observeAdsGdprForm()

        // The rater (else the location popup) once the screen is resumed
        lifecycleScope.launch {
            lifecycle.withResumed { }
            // withResumed only suspends until the activity is resumed; the call below checks the
            // state again before showing anything.
            showRaterAndLocationPopup()
        }

        // Hide the ad banner from session recordings
        FSWrapper.mask(binding.bannerContainer)
        // The bottom bar and mini player are unmasked explicitly, while the banner stays masked.
        FSWrapper.unmask(binding.crBottombar)
        FSWrapper.unmask(binding.crMiniplayerContainer)
    }

    /**
     * The flag picks the nationals menu or the legacy menu. A null tint list lets each icon keep
     * its own colors instead of the bar's tint.
     */
    fun inflateBottomMenu(useNationals: Boolean)
    {
        val menuRes = if (useNationals) R.menu.bottombar_tabs_nationals else R.menu.bottombar_tabs_legacy
        (binding.crBottombar as BottomNavigationView).inflateMenu(menuRes)
        (binding.crBottombar as BottomNavigationView).itemIconTintList = null
    }

    private fun startUpdateService()
    {
        // Calls the top-level startUpdateService, imported under another name so it does not
        // resolve back to this method.
        lifecycleScope.launch { startUpdateServiceAfterDelay() }
    }

    /**
     * The consent flow starts only once enough minutes have passed since the first launch. With a
     * first launch 5_400_000 ms ago, the result is 90 minutes, which passes a 60-minute threshold.
     * A stored value of -1 means no first launch was recorded, so the check stops there.
     */
    private fun observeAdsGdprForm()
    {
        val firstLaunchTimestamp = AdPreferencesUseCase(applicationContext).firstLaunchTimestamp
        if (firstLaunchTimestamp == -1L)
        {
            return
        }

        val nowTimestamp = System.currentTimeMillis()
        val minutesSinceFirstLaunch = (nowTimestamp - firstLaunchTimestamp) / 60_000L

        val cmpConfiguration = uiRemoteConfig.cmpConfiguration
        if (minutesSinceFirstLaunch < cmpConfiguration.timeSinceFirstLaunchMinutes)
        {
            return
        }

        observeAdsGdprForm(MyApplication.instance.adsConsent, nowTimestamp, cmpConfiguration)
    }

    /**
     * Paid users never get the popup. Otherwise the call suspends until the activity is resumed
     * and then shows the popup, with false passed to the consent module.
     */
    private suspend fun showConsentPopup()
    {
        if (AppSettingsManager.isPaid)
        {
            return
        }

        // Wait until the activity is resumed before showing the popup
        lifecycle.withResumed {
            MyApplication.instance.adsConsent.loadAndShowConsentPopup(this@MainActivity, false)
        }
    }

    /**
     * Turns an intent into one AppProxyAction and acts on it. URI data takes precedence over
     * extras. Only the countryradios, http and https schemes are parsed; any other scheme, or an
     * intent with neither data nor extras, does nothing.
     */
    fun verifyUserNavigation(intent: Intent?)
    {
        if (intent == null) return

        val data = intent.data
        val extras = intent.extras

        val action: AppProxyAction?
        val source: String
        if (data != null)
        {
            val scheme = data.scheme
            action = if (scheme != "countryradios" && scheme != "http" && scheme != "https")
            {
                null
            }
            else
            {
                // Any exception during parsing, such as first() on an empty path, is logged and
                // treated as no action.
                runCatching<AppProxyAction?> {
                    if (scheme == "countryradios")
                    {
                        DeeplinkParser.parseDeeplink(data.host, data, data.pathSegments)
                    }
                    else
                    {
                        // For example, a path of /podcasts/abc with add_favorite=1 becomes
                        // ShowPodcastEpisodes(null, "abc", true). A path of /abc becomes
                        // PlayRadio(null, "abc", false). Only the exact value "1" enables
                        // add_favorite.
                        val firstSegment = data.pathSegments.first()
                        val otherSegments = data.pathSegments.subList(1, data.pathSegments.size)
                        val addFavorite = data.getQueryParameter("add_favorite") == "1"

                        when
                        {
                            firstSegment == "podcasts" -> AppProxyAction.ShowPodcastEpisodes(null, otherSegments.first(), addFavorite)
                            firstSegment.isNotEmpty()  -> AppProxyAction.PlayRadio(null, firstSegment, addFavorite)
                            else                       -> null
                        }
                    }
                }
                        .onFailure { Timber.e("Could not parse link: $data") }
                        .getOrNull()
            }

            // http and https links are reported as APP_LINKS and countryradios links as
            // DEEP_LINKS. The source later reaches playback statistics.
            source = if (data.scheme?.contains("http", ignoreCase = true) == true) "APP_LINKS" else "DEEP_LINKS"
        }
        else if (extras != null)
        {
            // Extras are checked in order: radio, then podcasts, then tab. A radio or podcasts
            // value that is not a number throws in toLong, which yields no action.
            action = runCatching<AppProxyAction?> {
                extras.getString("radio")
                        ?.let { return@runCatching AppProxyAction.PlayRadio(it.toLong(), false) }

                extras.getString("podcasts")
                        ?.let { return@runCatching AppProxyAction.ShowPodcastEpisodes(it.toLong(), false) }

                when (extras.getString("tab"))
                {
                    "nationals", "home" -> AppProxyAction.OpenHomeTab(extras.getString("home_tab_key"))
                    "podcasts"          -> AppProxyAction.MenuPodcasts
                    "stations"          -> AppProxyAction.MenuStations
                    // The pro version screen is opened only when no tab extra is present.
                    null                -> if (extras.getString("present") == "pro_version") AppProxyAction.ShowProVersion else null
                    else                -> null
                }
            }
                    .getOrNull()

            source = "PUSH_NOTIFICATION"
        }
        else
        {
            // An empty source only ever goes with a null action, which returns below.
            source = ""
            action = null
        }

        if (action == null)
        {
            return
        }

        when
        {
            // MenuPodcasts, MenuStations and ShowProVersion are compared with == because the code
            // treats them as single values. OpenHomeTab, PlayRadio and ShowPodcastEpisodes carry
            // data and are matched by type.
            action == AppProxyAction.MenuPodcasts ->
            {
                (binding.crBottombar as BottomNavigationView).selectedItemId = R.id.tab_podcasts
            }

            action == AppProxyAction.MenuStations ->
            {
                (binding.crBottombar as BottomNavigationView).selectedItemId = R.id.tab_stations
                (binding.crBottombar as BottomNavigationView).selectedItemId = R.id.tab_regions
            }

            action is AppProxyAction.OpenHomeTab ->
            {
                (binding.crBottombar as BottomNavigationView).selectedItemId = R.id.tab_home
                (binding.crBottombar as BottomNavigationView).selectedItemId = R.id.tab_nationals

                // postValue hands the action to the userActions observers set up in onCreate on a
                // later main-thread pass.
                viewModel.mutableUserActions.postValue(MainActivityViewModel.UserAction.DeeplinkSelectHomeTab(action.tabKey))
            }

            action is AppProxyAction.PlayRadio ->
            {
                // The view model resolves the radio by id or website slug. loadDeepLinkRadio waits
                // for that result, and playback also waits for the media connection.
                viewModel.loadRadioDeepLink(action.eitherRadioID, action.eitherWebsiteSlug, source)
                loadDeepLinkRadio(action)
            }

            action is AppProxyAction.ShowPodcastEpisodes ->
            {
                val podcastId = action.eitherPodcastID
                if (podcastId != null)
                {
                    viewModel.loadPodcastInfo(podcastId)
                    viewModel.podcastInfo.observe(this, DeeplinkPodcastObserver(this))
                }
                else
                {
                    Timber.d("failed podcast parse")
                }
            }

            action == AppProxyAction.ShowProVersion ->
            {
                // "pro_upgrade" is passed as the purchase trigger name.
                BillingUseCase.triggerAppPurchase(MyApplication.instance.billingModule, this, "pro_upgrade")
            }
        }
    }

    /**
     * Called both when the media connection comes up and when the deep-link result arrives, and it
     * proceeds only when the result exists. Both LiveData values are cleared, so the reconnect on
     * every onStart does not play the link again.
     */
    private fun verifyDeeplinkPlayRadio()
    {
        val (source, radioInfo) = viewModel.deepLinkPlayRadio.value ?: return

        viewModel.mutableDeepLinkPlayRadio.value = null
        viewModel.mutablePodcastInfo.value = null

        val transportControls = connection.mediaController?.transportControls ?: return

        // Consume the deep link so it is not handled again
        intent.data = null
        intent.removeExtra("radio")
        setIntent(intent)

        // The media id is built from the resolved radio id. The deep-link source goes to the
        // service under the statistics key.
        transportControls.playFromMediaId(MediaServiceMediaId.RadioId(radioInfo.id).toMediaSessionId(),
                                          bundleOf("tordato.STATISTICS" to source))

        AdManager.showInterstitial()

        val app = CountryRadiosApplication.instance
        app.facebookGoalEvents.checkReachedFourZappings()
        ClickedPlayUseCase(app).invoke()
    }

    override fun onDestroy()
    {
        super.onDestroy()

        rxDisposable.clear()

        AdManager.onDestroy()
    }

    /**
     * Handles intents delivered to an existing instance the same way as the launch intent in
     * onCreate.
     */
    override fun onNewIntent(intent: Intent)
    {
        super.onNewIntent(intent)

        verifyUserNavigation(intent)
        checkFirebaseSurvey(intent)
    }

    /**
     * onStop undoes each step here, in reverse order. Each start also retries the location popup
     * for popup location 2.
     */
    override fun onStart()
    {
        super.onStart()

        connection.connect()

        AdManager.onStart(this, binding.bannerContainer as ViewGroup)

        EventsHelper.registerReceiver(this, eventsReceiver, "com.garlano.mytuner.events.PLAYABLE_START_SUCCESS")

        checkShowLocationPopup(2)
    }

    override fun onStop()
    {
        super.onStop()

        EventsHelper.unregisterReceiver(this, eventsReceiver)

        AdManager.onStop()

        connection.disconnect()
    }

    /**
     * 21845 is the request code passed by checkShowLocationPopup. A grant logs the accepted event.
     * A denial logs the rejected event only when needsAnyPermissionRationale returns true;
     * otherwise no event is logged.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 21845)
        {
            MytunerLocationManager.onRequestPermissionsResult(this, permissions, grantResults)

            val granted = MytunerLocationManager.hasCoarseOrFinePermission(this)
            val popupLocation = CountryRadiosUIRemoteConfig.getRemoteShowNearMePopup().popupLocation

            if (granted)
            {
                analytics.permissionLocationGranted(NearMePopupRemoteConfigKt.toAnalytics(popupLocation))
            }
            else if (MytunerLocationManager.needsAnyPermissionRationale(this))
            {
                analytics.permissionLocationRejected(NearMePopupRemoteConfigKt.toAnalytics(popupLocation))
            }
        }

        // Update consent if location has been granted
        val locationGranted = permissions.indexOf(Manifest.permission.ACCESS_COARSE_LOCATION)
                .let { index -> grantResults.getOrNull(index) } == PackageManager.PERMISSION_GRANTED
                || permissions.indexOf(Manifest.permission.ACCESS_FINE_LOCATION)
                .let { index -> grantResults.getOrNull(index) } == PackageManager.PERMISSION_GRANTED
        if (locationGranted)
        {
            changeTopsMenuConsent(false)
        }
    }

    /**
     * Callers pass 1 when a playable starts, 2 on each onStart and 4 when the rater was not shown.
     * Only the value equal to the remote popupLocation can fire. For example, with popupLocation 2
     * and showAtSession 3, the first onStart in the third session requests the permission.
     */
    fun checkShowLocationPopup(location: Int)
    {
        // Ask for the location permission only once per activity instance
        if (requestedLocationBefore)
        {
            return
        }

        val remoteConfig = CountryRadiosUIRemoteConfig.getRemoteShowNearMePopup()
        val appTracker = CountryRadiosApplication.instance.appUsageTrackerModule

        if (remoteConfig.popupLocation == location && appTracker.getSessionsCount() >= remoteConfig.showAtSession)
        {
            requestedLocationBefore = true
            MytunerLocationManager.triggerLocationUpdate(this, 21845)
        }
    }

    /**
     * Only URIs with the "survey" scheme open the dialog. Their last path segment is passed as the
     * webview URL, and a URI without a path does nothing.
     */
    fun checkFirebaseSurvey(intent: Intent?)
    {
        val data = intent?.data ?: return

        if (data.scheme != "survey")
        {
            return
        }

        val webviewUrl = data.lastPathSegment
                ?: return

        RemoteSurveyDialog()
                .apply { arguments = bundleOf("ARG_WEBVIEW_URL" to webviewUrl) }
                .show(supportFragmentManager, "REMOTE_SURVEY")
    }

    /**
     * The displayed flag is stored in the default shared preferences before the dialog is shown,
     * so it appears at most once per install. The fragment-tag check stops a second copy within
     * one instance, because both the posted call in onCreate and the consent listener can reach
     * this method.
     */
    fun showTopsMenuDialog()
    {
        val context: Context = application

        val isAlreadyDisplayed = context.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
                .getBoolean("pref_tops_menu_dialog_displayed", false)
        if (isAlreadyDisplayed)
        {
            return
        }

        if (supportFragmentManager.findFragmentByTag("TOPS_MENU_DIALOG") != null)
        {
            return
        }

        context.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
                .edit { putBoolean("pref_tops_menu_dialog_displayed", true) }

        DataCollectionWarningDialog().show(supportFragmentManager, "TOPS_MENU_DIALOG")
    }

    /**
     * Runs in GlobalScope, so the work is not cancelled when the activity is destroyed. approve is
     * passed on as fromGdprDialog.
     */
    fun changeTopsMenuConsent(approve: Boolean)
    {
        GlobalScope.launch { changeTopsMenuConsentCoroutine(approve) }
    }

    /**
     * onConnected fires on each connect in onStart. It tries to play any deep-link radio whose
     * result arrived while the connection was down.
     */
    private inner class MainActivityConnectionListener :
        MyMediaBrowserConnection.ConnectionListener {

        override fun onConnected(controller: MediaControllerCompat) {
            Timber.d("onConnected()")
            verifyDeeplinkPlayRadio()
        }

        override fun onDisconnected() {
            Timber.d("onDisconnected()")
        }
    }

    class MainActivityDataListener(activity: WeakReference<MainActivity>) : MyMediaBrowserConnection.DataListener {

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
        }
    }

    /**
     * When the call comes from the GDPR dialog, the tops menu dialog is marked as displayed so
     * showTopsMenuDialog will not show it later. The SDK state then changes only when the remote
     * answer is not null.
     */
    private fun changeTopsMenuConsentCoroutine(fromGdprDialog: Boolean) {
        if (fromGdprDialog) {
            var sharedPreferences: SharedPreferences = application
                .getSharedPreferences(
                    android.preference.PreferenceManager.getDefaultSharedPreferencesName(application),
                    Context.MODE_PRIVATE
                )
            sharedPreferences.edit {
                putBoolean("pref_tops_menu_dialog_displayed", true)
            }
        }
        val topsMenuDataSource = CountryRadiosApplication.instance.topsMenuDataSource
        topsMenuDataSource.remoteShouldInitSdk()?.let { isOpen ->
            topsMenuDataSource.updateSdkState(isOpen)
        }
    }

    /**
     * Passes the stored legacy personalized-ads consent to the wrapper after the data collection
     * dialog closes.
     */
    fun dismissedDialog() {
        OpenSignalWrapper.onUserConsentChanged(application, LegacyAdPreferencesUseCase(application).legacyHasConsentedPersonalizedAds())
    }

    /**
     * Returns if the activity is no longer resumed. The rater comes first, and the location popup
     * for location 4 is tried only when showRater reports that no dialog was shown.
     */
    private suspend fun showRaterAndLocationPopup() {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }

        // Show the rating dialog first; fall back to the location popup
        val shownRaterDialog = lifecycleScope.showRater(this@MainActivity)
        if (!shownRaterDialog) {
            checkShowLocationPopup(4)
        }
    }

    /**
     * Reads the remote UI config from the application rather than the lazy field, and passes it to
     * the session tooltip check.
     */
    private suspend fun initBottomMenuCoroutine() {
        val uiRemoteConfig: CountryRadiosUIRemoteConfig = CountryRadiosApplication.instance.uiRemoteConfig
        TooltipNavigation.verifySessionTooltip(uiRemoteConfig, this@MainActivity)
    }

    /**
     * The observer removes itself on its first delivery, so each deep link handles exactly one
     * result.
     */
    private fun loadDeepLinkRadio(action: AppProxyAction.PlayRadio) {
        viewModel.deepLinkPlayRadio.observe(this, object : Observer<Pair<Any?, RadioDeeplinkInfo?>?> {
            override fun onChanged(value: Pair<Any?, RadioDeeplinkInfo?>?) {
                // Only the first result is of interest
                viewModel.deepLinkPlayRadio.removeObserver(this)
                val radioInfo = value?.second ?: return

                // Plays at once if the controller is already connected; otherwise onConnected
                // starts playback later.
                if (connection.mediaController?.transportControls != null) {
                    verifyDeeplinkPlayRadio()
                }

                // The favorite prompt appears only for add_favorite links whose radio is not yet a
                // favorite. Only the first action adds it.
                if (action.addFavorite && !radioInfo.isFavorite) {
                    val message = getString(R.string.TRANS_FAVORITE_ADD_PROMPT, radioInfo.title)
                    binding.root.showTwoActions(
                        message,
                        getString(R.string.TRANS_LOGOUT_CONFIRMATION_YES),
                        getString(R.string.TRANS_LOGOUT_CONFIRMATION_NO),
                        { viewModel.addRadioToFavorites(radioInfo) },
                        {}
                    )
                }
            }
        })
    }

    /**
     * Once the consent preload succeeds, one of three paths runs. Outside the consent region, the
     * tops menu dialog is shown once the activity is resumed. When the form is required, the popup
     * is shown and a listener waits for it to finish. Otherwise the popup is shown again only if
     * the user refused and enough minutes have passed. For example, a refusal 4320 minutes ago
     * passes a 1440-minute threshold.
     */
    private fun observeAdsGdprForm(adsConsent: AdsConsent, timeNow: Long, configuration: CmpPopupConfiguration) {
        adsConsent.observePreload(object : PreloadConsentListener {
            override fun onRequestFinished(success: Boolean, insideConsentRegion: Boolean, mustShowForm: Boolean) {
                if (!success) {
                    return
                }
                lifecycleScope.launch {
                    if (!insideConsentRegion) {
                        lifecycle.withResumed {
                            showTopsMenuDialog()
                        }
                        return@launch
                    }

                    if (mustShowForm) {
                        showConsentPopup()
                        adsConsent.addConsentListener(CmpDialogFinishedListener(adsConsent, this@MainActivity))
                        return@launch
                    }

                    // Ask again only if consent was refused and enough time has passed since the last answer
                    val shouldRequestAgain = withContext(Dispatchers.IO) {
                        // A null consent answer makes the whole check null, and no popup is shown.
                        val consented = adsConsent.gdprUserConsentedToTcfPersonalizedAds()
                            ?: return@withContext null
                        val minutesSinceLastConsent = (timeNow - adsConsent.getTimestampFromLastConsent()) / 60000L
                        !consented && minutesSinceLastConsent >= configuration.timeSinceLastPopupMinutes
                    }
                    if (shouldRequestAgain == true) {
                        showConsentPopup()
                    }
                }
            }
        })
    }
}
