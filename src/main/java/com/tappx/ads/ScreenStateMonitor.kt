/*
 * Tracks whether the device screen is on by listening for screen-off and user-present broadcasts,
 * and tells weakly held listeners only when that state flips. The first addListener registers the
 * receiver with the application context, and the removeListener call that empties the list
 * unregisters it, both under the monitor's lock. Broadcasts arrive in the nested ReferrerReceiver,
 * one BroadcastReceiver class whose classId picks one of many handlers. Id 0 calls back into this
 * monitor, and the other ids cast owner to the type that id expects, from list fragments to
 * connectivity, audio and volume watchers. The nested class also has a connectivity registration
 * helper and a finalize cleanup for id 1.
 */
package com.tappx.ads

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media3.common.AudioAttributes
import androidx.media3.exoplayer.audio.AudioCapabilities
import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver
import androidx.media3.exoplayer.audio.AudioDeviceInfoApi23
import androidx.profileinstaller.DeviceProfileWriter
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker
import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.repositories.PlayableContentRepository
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntityQueries
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.common.miniplayer.MiniPlayerFragment
import com.tordato.countryradios.fragments.SearchResultsFullFragment
import com.tordato.countryradios.screens.common.UiGenericEvent
import com.tordato.countryradios.screens.favoritesrecents.FavoritesRecentsFragment
import com.tordato.countryradios.screens.favoritesrecents.FavoritesRecentsViewModel
import com.tordato.countryradios.screens.home.favorites.HomeFavoritesFragment
import com.tordato.countryradios.screens.home.favorites.HomeFavoritesViewModel
import com.tordato.countryradios.screens.home.nearme.NearMeFragment
import com.tordato.countryradios.screens.home.recents.HomeRecentsFragment
import com.tordato.countryradios.screens.home.recents.HomeRecentsViewModel
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemFragment
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.countryradios.screens.podcasts.PodcastDetailFragment
import com.tordato.countryradios.screens.podcasts.PodcastsFragment
import com.tordato.countryradios.screens.preferences.PreferencesFragment
import com.tordato.countryradios.screens.regions.detail.RegionDetailFragment
import com.tordato.countryradios.screens.search.SearchFragment
import com.tordato.countryradios.screens.stations.StationsFragment
import com.tordato.radios.ma.R
import com.bumptech.glide.RequestManager
import com.bumptech.glide.manager.DefaultConnectivityMonitor
import com.bumptech.glide.manager.RequestTracker
import com.welnevo.bg
import com.welnevo.ch
import com.welnevo.fo
import com.welnevo.g7
import com.welnevo.k
import com.welnevo.kf
import com.welnevo.mv
import com.welnevo.tj
import com.facebook.UserSettingsManager
import com.facebook.appevents.AppEventsLoggerImpl
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.exoplayer2.StreamVolumeManager
import com.google.firebase.messaging.FirebaseMessaging
import io.grpc.stub.AbstractStub
import java.lang.ref.WeakReference
import java.util.regex.Pattern
import kotlinx.coroutines.launch

class ScreenStateMonitor(context: Context) {
    /**
     * Any Context may be passed, but only its application context is kept, so registering the
     * receiver does not hold on to an activity.
     */
    private val context: Context = context.applicationContext
    /**
     * The receiver uses classId 0 with this monitor as owner, so its onReceive routes screen
     * broadcasts to setScreenState.
     */
    private val receiver: BroadcastReceiver = ReferrerReceiver(this, 0)
    /**
     * Duplicates are allowed: adding the same listener twice stores two references, and that
     * listener is notified twice per change. Entries whose referent has been collected are pruned
     * lazily in notifyListeners and removeListener.
     */
    private val listeners: MutableList<WeakReference<ScreenStateListener?>> = ArrayList()

    /**
     * True while the receiver is registered with the context. It guards against registering twice
     * and against unregistering a receiver that was never registered, which the platform rejects
     * with IllegalArgumentException.
     */
    private var registered = false
    /**
     * Holds -1 until the first broadcast, then 1 for on and 0 for off; see isScreenOn for how -1
     * is read.
     */
    private var screenState = -1

    /**
     * Called only from removeListener under the monitor's lock, so the flag check and the
     * unregister happen together.
     */
    private fun unregisterScreenReceiver() {
        if (!this.registered) {
            return
        }
        this.registered = false
        context.unregisterReceiver(receiver)
    }

    /**
     * Removes every entry equal to listener and, in the same pass, every entry whose referent is
     * gone; passing null removes only the cleared ones. When nothing is left the receiver is
     * unregistered, and screenState keeps its last value.
     */
    fun removeListener(listener: ScreenStateListener?) {
        synchronized(this) {
            val iterator = listeners.iterator()
            while (iterator.hasNext()) {
                val weakReference = iterator.next()
                val listener2 = weakReference.get()
                if (listener2 == null || listener2 == listener) {
                    iterator.remove()
                }
            }
            if (listeners.isEmpty()) {
                unregisterScreenReceiver()
            }
        }
    }

    /**
     * Only a confirmed off (0) reads as off. Before any broadcast the state is -1, so a fresh
     * monitor reports the screen as on.
     */
    val isScreenOn: Boolean
        get() = screenState != 0

    /**
     * Each call appends a new weak reference even if the listener is already present, and
     * registration stays idempotent through the registered flag. No callback is made with the
     * current state, so the listener hears only later changes.
     */
    fun addListener(listener: ScreenStateListener?) {
        synchronized(this) {
            listeners.add(WeakReference(listener))
            registerScreenReceiver()
        }
    }

    private fun registerScreenReceiver() {
        if (registered) {
            return
        }
        registered = true
        // Screen-on is taken from ACTION_USER_PRESENT rather than a screen-on action, so the state
        // turns on only after the user unlocks, not when the display lights up.
        val intentFilter = IntentFilter(Intent.ACTION_SCREEN_OFF)
        intentFilter.addAction(Intent.ACTION_USER_PRESENT)
        // From API 33 a dynamically registered receiver has to declare whether it is exported, so
        // the flags overload is used there; below 33 the two-argument form is kept.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, intentFilter, 2) // Context.RECEIVER_EXPORTED = 2
        } else {
            context.registerReceiver(receiver, intentFilter)
        }
    }

    /**
     * Called from the receiver's onReceive for id 0. A repeated broadcast of the same state
     * returns early, so listeners see each on or off transition once. The first broadcast always
     * notifies, because -1 matches neither value.
     */
    private fun setScreenState(isScreenOn: Boolean) {
        val newState = if (isScreenOn) 1 else 0
        if (newState == this.screenState) {
            return
        }
        this.screenState = newState
        notifyListeners()
    }

    /**
     * Runs the callbacks while holding the monitor's lock, so addListener and removeListener calls
     * from other threads wait until every live listener has been told.
     */
    private fun notifyListeners() {
        synchronized(this) {
            val iterator = listeners.iterator()
            while (iterator.hasNext()) {
                val listener = iterator.next().get()
                if (listener == null) {
                    iterator.remove()
                } else {
                    // isScreenOn reads the value that setScreenState has just stored, so each
                    // listener gets the new state.
                    listener.onDeviceScreenStateChanged(isScreenOn)
                }
            }
        }
    }

    /**
     * Receiver shared by several components; [classId] selects the handling and [owner] is the object it reports to.
     */
    class ReferrerReceiver(var owner: Any?, val classId: Int) : BroadcastReceiver() {

        /**
         * Creates a receiver for id 24 with no owner. owner has to be set to a
         * ConnectivitySyncTrigger before registerReceiver, which casts it. While owner is null,
         * onReceive for id 24 does nothing.
         */
        constructor() : this(null, 24)

        /**
         * Id 1 keeps the application context as owner, and finalize later casts owner back to
         * Context to unregister from LocalBroadcastManager.
         */
        constructor(context: Context) : this(context.applicationContext, 1)

        /**
         * Only id 1 does any cleanup; every other id returns without work. A Throwable from the
         * unregister goes to CrashShieldHandler instead of escaping, and the work is skipped when
         * CrashShieldHandler already reports this object as crashing.
         */
        fun finalize() {
            when (classId) {
                1 -> {
                    if (CrashShieldHandler.isObjectCrashing(this)) {
                        return
                    }
                    try {
                        if (CrashShieldHandler.isObjectCrashing(this)) {
                            return
                        }
                        try {
                            LocalBroadcastManager.getInstance(owner as Context).unregisterReceiver(this)
                        } catch (e: Throwable) {
                            CrashShieldHandler.handleThrowable(this, e)
                        }
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(this, e)
                    }
                }
                else -> Unit
            }
        }

        /**
         * Registers this receiver for connectivity changes on the FirebaseMessaging context
         * reached through owner, so owner must be a ConnectivitySyncTrigger. Later broadcasts go
         * to whatever branch classId selects, which is 24 for the no-argument constructor. The
         * message is logged only when the tag is enabled at debug level (3).
         */
        fun registerReceiver() {
            if (Log.isLoggable("FirebaseMessaging", 3)) {
                Log.d("FirebaseMessaging", "Connectivity change received registered")
            }
            val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
            (owner as ConnectivitySyncTrigger).firebaseMessaging.let {
                (it as FirebaseMessaging).context.registerReceiver(this, intentFilter)
            }
        }

        /**
         * Maps the active network to an integer code by checking, in order: an override value from
         * displayInfoSource; whether generationChecker.a() equals bg.a.CONNECTED.value, which
         * yields 9 for any network type; the network type; and, for types 0, 4 and 5, the mobile
         * subtype. Worked cases: type 1 gives 2, type 9 gives 7, type 6 gives 5, type 3 gives 8,
         * and type 0 with subtype 13 gives 5.
         */
        private fun networkGeneration(generationChecker: k, activeNetworkInfo: NetworkInfo): Int {
            var i: Int
            val type = activeNetworkInfo.getType()
            val str = "NetworkGenerationChecker"
            mv.a(str, arrayOf<Any?>("${type}getMobileNetworkSpecificType: "))
            val displayInfoSource = generationChecker.a_5 as fo?
            if (displayInfoSource != null) {
                val overrideNetworkType = displayInfoSource.t?.getOverrideNetworkType()
                // Override 5 maps to 9, 3 to 10 and 4 to 11. A null source, a null t or any other
                // override value falls through to the checks below.
                if (overrideNetworkType == 5) {
                    return 9
                }
                if (overrideNetworkType == 3) {
                    return 10
                }
                if (overrideNetworkType == 4) {
                    return 11
                }
            }
            if (generationChecker.a() == bg.a.CONNECTED.value) {
                i = 9
            } else {
                if (type != 0) {
                    if (type == 1) {
                        return 2
                    } else if (type == 9) {
                        return 7
                    } else if (type != 4 && type != 5) {
                        return if (type != 6) 8 else 5
                    }
                }
                // Reached only for types 0, 4 and 5. Subtypes 1 and 2 give 3, the listed block
                // gives 4, 13 gives 5 and 18 gives 2. Anything unlisted, including 0, 16 and 19,
                // gives 6.
                i = when (activeNetworkInfo.getSubtype()) {
                    1, 2 -> 3
                    3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> 4
                    13 -> 5
                    18 -> 2
                    // Subtype 20 is the one case that can return 0, when the call on
                    // generationChecker.e returns false; otherwise it gives 9.
                    20 -> if ((generationChecker.e as g7).i()) 9 else 0
                    else -> 6
                }
            }
            return i
        }

        /**
         * Dispatches on classId, which is fixed at construction, and each branch casts owner to
         * the type it expects. A receiver built with an id whose owner is of another type fails
         * with ClassCastException on its first broadcast.
         */
        override fun onReceive(context: Context, intent: Intent?) {
            when (classId) {
                0 -> {
                    if (intent != null) {
                        val action = intent.action
                        val monitor = owner as ScreenStateMonitor
                        // Any other action, or a null intent, leaves the screen state untouched.
                        if (Intent.ACTION_USER_PRESENT == action) {
                            monitor.setScreenState(true)
                        } else if (Intent.ACTION_SCREEN_OFF == action) {
                            monitor.setScreenState(false)
                        }
                    }
                }
                1 -> {
                    if (CrashShieldHandler.isObjectCrashing(this)) {
                        return
                    }
                    try {
                        val appEventsLoggerImpl = AppEventsLoggerImpl(context, null)
                        val event_name = intent?.getStringExtra("event_name")
                        val parameters = intent?.getBundleExtra("event_args")
                        // The event name is event_name with bf_ in front. A missing extra or a
                        // null intent gives bf_null, because string templates render null as text.
                        val firebase_event_name = "bf_${event_name}"
                        val firebaseParameters = Bundle()
                        if (parameters != null) {
                            for (key in parameters.keySet()) {
                                // Each key is cleaned in three passes. First, every character
                                // other than a letter, digit, space, underscore or hyphen becomes
                                // a hyphen. Then leading runs of spaces and hyphens are stripped,
                                // and then trailing runs. For example, "  a.b! " becomes "  a-b-
                                // ", then "a-b- ", then "a-b".
                                val matcher = Pattern.compile("[^0-9a-zA-Z _-]").matcher(key as CharSequence)
                                val allow_list_key = Pattern.compile("^[ -]*").matcher(matcher.replaceAll("-")).replaceAll("")
                                // Values are cast to String?, so a non-string value throws
                                // ClassCastException; the outer catch hands it to
                                // CrashShieldHandler and nothing is logged. When two keys clean to
                                // the same name, whichever is written last is kept.
                                firebaseParameters.putString(Pattern.compile("[ -]*\$").matcher(allow_list_key).replaceAll(""), parameters.get(key) as String?)
                            }
                        }
                        // The event is built every time but sent only while automatic app event
                        // logging is enabled in UserSettingsManager.
                        if (UserSettingsManager.getAutoLogAppEventsEnabled()) {
                            appEventsLoggerImpl.logEvent(firebase_event_name, firebaseParameters)
                        }
                    } catch (th: Throwable) {
                        CrashShieldHandler.handleThrowable(this, th)
                    }
                }
                2 -> {
                    val ref = owner as AbstractStub<*>
                    ref.onChange()
                }
                3 -> {
                    // A sticky broadcast replayed at registration is ignored, so only later
                    // changes reach onNewAudioCapabilities.
                    if (isInitialStickyBroadcast) {
                        return
                    }
                    val ref = owner as AudioCapabilitiesReceiver
                    ref.onNewAudioCapabilities(AudioCapabilities.getCapabilitiesInternal(context, intent, ref.audioAttributes as AudioAttributes?, ref.routedDevice as AudioDeviceInfoApi23?))
                }

                4 -> {
                    val ref = owner as DeviceProfileWriter
                    ref.scanPackages()
                }
                5 -> {
                    val ref = owner as BatteryNotLowTracker
                    ref.onBroadcastReceive(intent)
                }

                6 -> {
                    val ref = owner as MiniPlayerFragment
                    // The fragment handlers from here through id 19 follow one pattern.
                    // LIST_PRESENTATION_TYPE_CHANGED switches adapters between grid and list
                    // layout, and USER_SELECTED_UPDATE refreshes favourite or selection state.
                    // Branches that use intent?.action ignore any other action and a null intent.
                    when (intent?.action) {
                        "com.garlano.mytuner.location.LOCATION_UPDATED" -> {
                            ref.refreshUI()
                        }
                        "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                            val metadata = ref.getMediaController()?.getMetadata()
                            val media = MediaMetadataUtils.fromMetadataToId(metadata)
                            val binding = ref.binding
                            // The favourite button changes only while the fragment's binding
                            // exists and the current metadata maps to a media id; otherwise the
                            // broadcast is dropped.
                            if (media != null && binding != null ) {
                                val isFav = (ref.getPlayableContentRepository() as PlayableContentRepository).isFavorite(media)
                                MiniPlayerFragment.updateFavoriteButton(binding, isFav)
                            }
                        }
                    }
                }

                7 -> {
                    val ref = owner as SearchResultsFullFragment
                    when (intent?.action) {
                        "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
                            // Grid mode is read once and applied to both the menu icons and the
                            // adapter so the two agree. getListingTypeMenuController must return
                            // non-null here.
                            val isInGridMode = ref.isGridModeEnabled
                            ref.getListingTypeMenuController()!!.updateIcons(isInGridMode)
                            ref.getAdapter()?.setGridModeEnabled(isInGridMode)
                            ref.getAdapter()?.refreshLayoutForNativeAds(context = ref.requireContext())
                        }
                        "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                            // In list mode (the preference is false; it defaults to true) every
                            // row is rebound with a payload of true. In grid mode nothing is
                            // refreshed.
                            if (!PreferencesHelpers.getBooleanSetting(context,
                                    R.string.pref_key_best_list_is_grid,
                                    true)) {
                                ref.getAdapter()?.notifyItemRangeChanged(0, ref.getAdapter()?.itemCount!!, true)
                            }
                        }
                    }
                }

                8 -> {
                    val ref = owner as FavoritesRecentsFragment
                    when (intent?.action) {
                        "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> (ref.getViewModel() as FavoritesRecentsViewModel).getMutableGenericEvent().postValue(UiGenericEvent.ListPresentationTypeChanged)
                        "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> (ref.getViewModel() as FavoritesRecentsViewModel).getMutableGenericEvent().postValue(UiGenericEvent.UserSelectableChanged)
                    }
                }

                9 -> {
                    val ref = owner as HomeFavoritesFragment
                    when (intent?.action) {
                        "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
                            // The adapter reads the stored grid preference directly, defaulting to
                            // true. Nothing happens if the fragment has no adapter yet.
                            ref.itemsAdapter?.let { adapter ->
                                adapter.setGridModeEnabled(PreferencesHelpers.getBooleanSetting(ref.getContext(), R.string.pref_key_best_list_is_grid, true))
                                adapter.refreshLayoutForNativeAds(ref.requireContext())
                            }
                        }
                        "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                            (ref.getViewModel() as HomeFavoritesViewModel).loadItems()
                        }
                    }
                }

                10 -> {
                    val ref = owner as NearMeFragment
                    when (intent?.action) {
                        "com.garlano.mytuner.location.LOCATION_UPDATED" -> ref.viewModel.loadItems(ref.hasLocationPermission())
                        "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
                            ref.itemsAdapter?.let { adapter ->
                                adapter.setGridModeEnabled(PreferencesHelpers.getBooleanSetting(ref.getContext(), R.string.pref_key_best_list_is_grid, true))
                                adapter.refreshLayoutForNativeAds(ref.requireContext())
                            }
                        }
                        "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                            if (!PreferencesHelpers.getBooleanSetting(ref.getContext(), R.string.pref_key_best_list_is_grid, true)) {
                                ref.itemsAdapter?.updateAllViews()
                            }
                        }
                    }
                }

                11 -> {
                    val ref = owner as HomeRecentsFragment
                    when (intent?.action) {
                        "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> (ref.getViewModel() as HomeRecentsViewModel).loadItems()
                        "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
                            ref.itemsAdapter?.let { adapter ->
                                adapter.setGridModeEnabled(PreferencesHelpers.getBooleanSetting(ref.getContext(), R.string.pref_key_best_list_is_grid, true))
                                adapter.refreshLayoutForNativeAds(ref.requireContext())
                            }
                        }
                    }
                }

                12 -> {
                    val ref = owner as HomeTabItemFragment
                    when (intent?.action) {
                        "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
                            ref.itemsAdapter?.let { adapter ->
                                adapter.setGridModeEnabled(PreferencesHelpers.getBooleanSetting(ref.getContext(), R.string.pref_key_best_list_is_grid, true))
                                adapter.refreshLayoutForNativeAds(ref.requireContext())
                            }
                        }

                        "com.garlano.mytuner.events.HOME_TABS_LOADED" -> {
                            // HOME_TABS_LOADED and FINISH_UPDATE_DB both reload items through the
                            // view model.
                            ref.getViewModel().loadItems()
                        }

                        "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                            if (!PreferencesHelpers.getBooleanSetting(ref.getContext(), R.string.pref_key_best_list_is_grid, true)) {
                                ref.itemsAdapter?.updateAllViews()
                            }
                        }

                        "com.garlano.mytuner.events.FINISH_UPDATE_DB" -> {
                            ref.getViewModel().loadItems()
                        }

                        "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED" -> {
                            // A default-country change empties the adapter at once and puts the
                            // items into the Loading state; nothing here starts a new load.
                            ref.itemsAdapter?.setItems(ref.requireContext(), emptyList())
                            ref.getViewModel().getMutableItems().value = AppAsyncRequest.Loading
                        }
                    }
                }

                13 -> {
                    when (intent?.action) {
                        "com.garlano.mytuner.events.PLAYABLE_START_SUCCESS" -> {
                            val activity = owner as MainActivity
                            // The call runs in the activity's lifecycleScope, so it is cancelled
                            // if the activity is destroyed first. PLAYABLE_START_SUCCESS is the
                            // only action handled.
                            activity.lifecycleScope.launch {
                                activity.onPlayableStartSuccess()
                            }
                        }
                    }
                }

                14 -> {
                    val ref = owner as PodcastDetailFragment
                    // This branch and ids 15, 16, 18 and 19 dereference intent with !!, so they
                    // need a non-null intent, unlike the branches that use ?.action.
                    when (intent!!.action) {
                        "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                            // Favourite state is read from the application's database session
                            // rather than from a view model.
                            val isFav = UserSelectedEntityQueries.isFavorite(MyApplication.getInstance().daoSession, ref.podcast)
                            val favIcon = if (isFav) R.drawable.cr_grid_action_favorite_filled else R.drawable.cr_grid_action_favorite
                            ref.favoriteIcon?.setIcon(favIcon)
                        }
                    }
                }

                15 -> {
                    val ref = owner as PodcastsFragment
                    when (intent!!.action) {
                        "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
                            ref.adapter?.setGridModeEnabled(PreferencesHelpers.getBooleanSetting(ref.getContext(), R.string.pref_key_best_list_is_grid, true))
                            ref.adapter?.refreshLayoutForNativeAds(ref.requireContext())
                        }

                        "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                            // The preference is read through the receiving context here, while the
                            // other branches use the fragment's context.
                            if (!PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)) {
                                ref.adapter?.updateAllViews()
                            }
                        }
                    }
                }

                16 -> {
                    val ref = owner as PreferencesFragment
                    when (intent!!.action) {
                        "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> ref.setupAllRadioPreferences()
                    }
                }

                17 -> {
                    val ref = owner as RegionDetailFragment
                    when (intent?.action) {
                        "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
                            val isInGridMode = ref.isGridModeEnabled
                            ref.getListingTypeMenuController()!!.updateIcons(isInGridMode)
                            ref.getAdapter()?.setGridModeEnabled(isInGridMode)
                            ref.getAdapter()?.refreshLayoutForNativeAds(context = ref.requireContext())
                        }

                        "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                            // Rows are rebound only in list mode, judged by the fragment's own
                            // grid flag rather than the stored preference.
                            if (!ref.isGridModeEnabled) {
                                ref.getAdapter()?.updateAllViews()
                            }
                        }
                    }
                }

                18 -> {
                    val ref = owner as SearchFragment
                    when (intent!!.action) {
                        "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> ref.getSearchViewModel().getMutableGenericEvent().postValue(UiGenericEvent.ListPresentationTypeChanged)
                        "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> ref.getSearchViewModel().getMutableGenericEvent().postValue(UiGenericEvent.UserSelectableChanged)
                    }
                }

                19 -> {
                    val ref = owner as StationsFragment
                    when (intent!!.action) {
                        "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> {
                            ref.stationsAdapter?.setGridModeEnabled(PreferencesHelpers.getBooleanSetting(ref.getContext(), R.string.pref_key_best_list_is_grid, true))
                            ref.stationsAdapter?.refreshLayoutForNativeAds(ref.requireContext())
                        }

                        "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                            if (!PreferencesHelpers.getBooleanSetting(ref.getContext(), R.string.pref_key_best_list_is_grid, true)) {
                                ref.stationsAdapter?.updateAllViews()
                            }
                        }
                    }
                }

                20 -> {
                    val ref = owner as DefaultConnectivityMonitor
                    // Requests restart only on a change to connected. The previous value is kept,
                    // the fresh value is stored on the monitor, and an unchanged state or a change
                    // to disconnected does nothing beyond the log.
                    val wasConnected = ref.isConnected
                    ref.isConnected = DefaultConnectivityMonitor.isConnected(context)
                    val isConnected = ref.isConnected
                    if (wasConnected != isConnected) {
                        if (Log.isLoggable("ConnectivityMonitor", 3)) {
                            Log.d("ConnectivityMonitor", "connectivity changed, isConnected: ".plus(ref.isConnected))
                        }
                        val listener = ref.listener
                        if (isConnected) {
                            // restartRequests runs while holding the lock of the object found in
                            // listener.defaultValue.
                            synchronized(listener.defaultValue as RequestManager) { (listener.debugString as RequestTracker).restartRequests() }
                        }
                    }
                }
                21 -> {
                    val intentAction = intent?.action

                    if (intentAction == "android.net.conn.CONNECTIVITY_CHANGE") {
                        val b2 = owner as ch
                        // hasConnection comes from the noConnectivity extra, defaulting to
                        // connected, and is only logged; the update call below is made for either
                        // value.
                        val hasConnection = !intent!!.getBooleanExtra("noConnectivity", false)
                        mv.a("PreApi24NetworkConnected", arrayOf<Any?>("${hasConnection}handleConnectivityAction() called with: hasConnection = "))
                        b2.e.a(kf.CONNECTIVITY_STATE_UPDATED)
                    } else {
                        mv.a("PreApi24NetworkConnected", arrayOf<Any?>("${intent?.action}Unknown intent action - "))
                    }
                }
                22 -> {
                    mv.a("CustomNetworkTypeObserver", arrayOf<Any?>("onReceive()"))
                    val ref = owner as tj
                    // networkType starts at 0 and stays 0 when no ConnectivityManager is
                    // available, when reading the active network throws SecurityException, or when
                    // ref.a is null. A missing or disconnected network gives 1; otherwise
                    // networkGeneration decides.
                    val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager?
                    var networkType = 0
                    if (connectivityManager != null) {
                        var permissionDenied = false
                        val activeNetworkInfo: NetworkInfo? = try {
                            connectivityManager.activeNetworkInfo
                        } catch (ignored: SecurityException) {
                            permissionDenied = true
                            null
                        }
                        if (!permissionDenied) {
                            networkType = if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
                                1 // no connected network
                            } else {
                                val generationChecker = ref.a
                                if (generationChecker == null) {
                                    0
                                } else {
                                    networkGeneration(
                                        generationChecker = generationChecker,
                                        activeNetworkInfo = activeNetworkInfo
                                    )
                                }
                            }
                        }
                    }

                    // When ref.f.i() holds and the code is 5, a listener from tj.d is registered
                    // for display-info or service-state events, depending on ref.f.k(). listen is
                    // then called again with LISTEN_NONE, and the branch returns without calling
                    // tj.a. A RuntimeException on this path is swallowed, and the code falls
                    // through to report networkType.
                    if (ref.f.i() && networkType == 5) {
                        try {
                            val telephonyManager =
                                context.getSystemService("phone") as TelephonyManager
                            val stateListener = tj.d(ref, 0)
                            if (ref.f.k()) {
                                telephonyManager.listen(
                                    stateListener,
                                    PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED
                                )
                            } else {
                                telephonyManager.listen(
                                    stateListener,
                                    PhoneStateListener.LISTEN_SERVICE_STATE
                                )
                            }
                            telephonyManager.listen(stateListener, PhoneStateListener.LISTEN_NONE)
                            return
                        } catch (unused: RuntimeException) {}
                    }
                    tj.a(ref, networkType)
                }

                23 -> {
                    val streamVolumeManager = owner as StreamVolumeManager
                    val handler = streamVolumeManager.eventHandler
                    // The volume read and listener notification are posted to the
                    // StreamVolumeManager's event handler instead of running on the receiver's
                    // thread.
                    val runnable = Runnable { streamVolumeManager.updateVolumeAndNotifyIfChanged() }
                    handler.post(runnable)
                }

                24 -> {
                    // owner can be null here, because this branch clears it after firing; later
                    // broadcasts then do nothing.
                    val connectivitySyncTrigger = owner as ConnectivitySyncTrigger?
                    if (connectivitySyncTrigger != null && connectivitySyncTrigger.isDeviceConnected()) {
                        if (Log.isLoggable("FirebaseMessaging", 3)) {
                            Log.d(
                                "FirebaseMessaging",
                                "Connectivity changed. Starting background sync."
                            )
                        }
                        // A zero delay enqueues the sync right away. The receiver then unregisters
                        // from the same context it was registered on and drops its owner, so it
                        // fires at most once per registration.
                        FirebaseMessaging.enqueueTaskWithDelaySeconds(connectivitySyncTrigger, 0L)
                        (connectivitySyncTrigger.firebaseMessaging as FirebaseMessaging).context.unregisterReceiver(this)
                        owner = null
                    }
                }
                else -> {
                    // Any classId without its own branch, such as 25 or a negative value, treats
                    // owner as a ReferrerManager and hands the intent to forwardIntent.
                    val referrerManager = owner as ReferrerManager
                    ReferrerManager.forwardIntent(referrerManager, intent)
                }
            }
        }

        //Holds a shared ReferrerReceiver instance
        companion object {
            var singleton: ReferrerReceiver? = null
        }
    }

    /**
     * Interface for a listener that will be called when the device screen is turned on or off
     */
    interface ScreenStateListener {
        /**
         * Called when the device screen is turned on or off
         * @param isScreenOn true if the screen is turned on, false if it is turned off
         */
        fun onDeviceScreenStateChanged(isScreenOn: Boolean)
    }
}
