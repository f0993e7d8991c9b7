/*
 * Builds a settings screen from the XML resource id passed as "ARG_PREFERENCES_RES" and fills its
 * dynamic lists: countries, equalizer presets, and the radio pickers for the alarm and the sleep
 * timer. It keeps the custom alarm and sleep-timer widgets in step with shared preferences in two
 * ways: by listening for changes while started, and by re-reading the stored values in onResume.
 * Clicks on specific keys start a purchase, the consent or privacy flow, the battery-optimization
 * screens, or analytics events. onViewCreated must create mediaBrowserConnection before onStart
 * connects it. Every listener and receiver registered in onStart is removed again in onStop.
 */
package com.tordato.countryradios.screens.preferences

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.audiofx.Equalizer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceDialogFragmentCompat
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceScreen
import androidx.preference.TwoStatePreference
import com.garlano.android.weak
import com.garlano.coreprovider.ads.notgdpr.PrivacyPolicy
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.coreprovider.consent.AdsConsent
import com.garlano.coreprovider.consent.listeners.PreloadConsentListener
import com.garlano.fullstory.FSWrapper
import com.garlano.fullstory.page.FSWrapperPage
import com.garlano.ituner.MyApplication
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.billing.BillingUseCase
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.preference.ExpandableListPreference
import com.garlano.ituner.preference.ExpandableListPreferenceDialogFragmentCompat
import com.garlano.ituner.preference.ImageListPreference
import com.garlano.ituner.preference.ImageListPreferenceDialogFragmentCompat
import com.garlano.ituner.preference.NumberPickerPreference
import com.garlano.ituner.preference.NumberPickerPreferenceDialogFragmentCompat
import com.garlano.ituner.preference.SupportPreference
import com.garlano.ituner.preference.SupportPreferenceDialogFragmentCompat
import com.garlano.ituner.preference.TimePreference
import com.garlano.ituner.preference.TimePreferenceDialogFragmentCompat
import com.garlano.ituner.preference.WebViewPreference
import com.garlano.ituner.preference.WebViewPreferenceDialogFragmentCompat
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.playables.GetLastHeardStationUseCase
import com.garlano.ituner.usecases.playables.GetRemoteTopStationsUseCase
import com.garlano.ituner.utils.NightModeUtils
import com.garlano.ituner.utils.UserAlarmUseCase
import com.garlano.ituner.utils.Utils
import com.garlano.mytuner.dataprovider.db.objects.Country
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntityQueries
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.preference.alarm.AlarmPreference
import com.tordato.countryradios.preference.alarm.TimeClickedListener
import com.tordato.countryradios.preference.sleeptimer.SleepTimerPreference
import com.tordato.countryradios.preference.sleeptimer.SleepTimerPreferenceDialogFragment
import com.tordato.countryradios.screens.permissions.RequestAlarmPermissionsDialog
import com.tordato.radios.ma.R
import com.welnevo.EventDispatcher
import java.time.LocalTime
import kotlinx.coroutines.launch
import timber.log.Timber
import java.lang.ref.WeakReference

/**
 * Acts as the settings screen and also as the listener for shared-preference changes. It is
 * registered as that listener only between onStart and onStop, so changes made while stopped are
 * not seen and are picked up again in onResume.
 */
class PreferencesFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Assigned in onViewCreated and used in onStart, onStop and the sleep-timer callback. Reading
     * it before onViewCreated has run throws UninitializedPropertyAccessException.
     */
    lateinit var mediaBrowserConnection: MyMediaBrowserConnection
    /**
     * Resolved from the application singleton on first use, not when the fragment is built.
     */
    private val analyticsManager by lazy { MyApplication.instance.analyticsManager }
    private val billingModule by lazy { MyApplication.instance.billingModule }
    /**
     * Set in onViewCreated only for the two known preference resources and left null for any
     * other. onResume starts it and onPause ends it.
     */
    private var fsPage: FSWrapperPage? = null

    /**
     * Holds the fragment only through a WeakReference, so registering this listener on the
     * connection does not by itself keep the fragment reachable. Each callback first resolves the
     * reference and returns at once if the fragment has been collected.
     */
    private class MediaSessionListener(
        private val owner: WeakReference<*>,
    ) : MyMediaBrowserConnection.ConnectionListener, MyMediaBrowserConnection.DataListener {
        override fun onConnected(mediaController: MediaControllerCompat) {
            val pf = owner.get() as PreferencesFragment? ?: return
        }

        override fun onDisconnected() {
            val pf = owner.get() as PreferencesFragment? ?: return
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
        }
    }

    /**
     * Rebuilds the version and "buy pro" entries after a purchase. Posting to the main looper
     * makes that change to the preference tree run on the UI thread, whatever thread the billing
     * callback arrives on. The listener is added in onStart and removed in onStop.
     */
    private val purchaseListener: BillingModule.PurchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased(appSkuPrice: AppSkuPrice, userTriggered: Boolean) {
            Handler(Looper.getMainLooper()).post { setupVersionPreference() }
        }
    }

    /**
     * Registered in onStart for two actions, but only the user-selection update triggers a
     * rebuild. That rebuild refreshes the alarm and sleep-timer radio pickers from the current
     * favorites and recents.
     */
    private val eventsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> setupAllRadioPreferences()
            }
        }
    }

    /**
     * Must be called from a coroutine; startSleepTimer calls it inside lifecycleScope. Only one
     * station is requested. Because the cast to Radio is also inside runCatching, a first item of
     * any other type also gives null instead of throwing.
     */
    internal suspend fun getTopStation(): Radio? {

        val topStationsUseCase = GetRemoteTopStationsUseCase(
            MyApplication.instance.homeTabsRepository,
            CountryContentRepository(GetLastLocationAny)
        )
        // Null when the remote top list is empty or cannot be loaded.
        return runCatching { topStationsUseCase.invoke(1).first() as Radio }.getOrNull()
    }

    /**
     * Picks the station to play when the sleep timer turns on: the last heard station first, then
     * the remote top station. If both are null, the coroutine ends without starting playback.
     * Since it runs in lifecycleScope, it is cancelled when the fragment is destroyed.
     */
    private fun startSleepTimer(mediaController: MediaControllerCompat) {
        lifecycleScope.launch {
            val lastHeardRadio = GetLastHeardStationUseCase()
            val radio = lastHeardRadio ?: getTopStation() ?: return@launch
            // Starts playback through the connected media session, using the station's media ID.
            mediaController.transportControls.playFromMediaId(radio.getMediaID(), null)
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val arguments = requireArguments()
        // getInt returns 0 when the key is missing, so the caller must always put a valid XML
        // resource id under this key.
        val pRes = arguments.getInt("ARG_PREFERENCES_RES")
        addPreferencesFromResource(pRes)
        setupVersionPreference()
        setupEqualizerSetting()
        val miscCategory =
            findPreference<Preference>("misc_category") as PreferenceCategory?
        if (miscCategory != null) {
            // Removes the misc category only when the loaded XML gave it no children, so the
            // screen shows no empty header.
            if (miscCategory.preferenceCount == 0) {
                val parent = miscCategory.parent
                parent?.removePreference(miscCategory)
            }
        }
        // A value of "0" stands for the last played radio
        val lastSleepTimerRadio =
            findPreference<Preference>(getString(R.string.pref_key_sleep_timer_radio)) as ExpandableListPreference?
        if (lastSleepTimerRadio != null) {
            // The summary is computed each time it is shown. Any value other than "0" is parsed as
            // a Long and looked up. If no radio has that id, the "last radio" label is shown. For
            // example, "42" shows the name of radio 42 if it exists. A value that is not numeric
            // would throw from toLong.
            lastSleepTimerRadio.setSummaryProvider {
                val prefValue = lastSleepTimerRadio.value
                if (prefValue == "0") {
                    return@setSummaryProvider getString(R.string.TRANS_PREF_ALARM_LAST_RADIO)
                } else {
                    return@setSummaryProvider Radio.get(MyApplication.instance.daoSession, prefValue.toString().toLong())?.getName() ?: getString(R.string.TRANS_PREF_ALARM_LAST_RADIO)
                }
            }
        }
        val lastAlarmRadio =
            findPreference<Preference>(getString(R.string.pref_key_alarm_radio)) as ExpandableListPreference?
        if (lastAlarmRadio != null) {
            // Same summary rule as the sleep-timer picker, applied to the alarm radio picker: "0"
            // or an unknown id shows the "last radio" label.
            lastAlarmRadio.setSummaryProvider {
                val prefValue = lastAlarmRadio.value
                if (prefValue == "0") {
                    return@setSummaryProvider getString(R.string.TRANS_PREF_ALARM_LAST_RADIO)
                } else {
                    return@setSummaryProvider Radio.get(MyApplication.instance.daoSession, prefValue.toString().toLong())?.getName() ?: getString(R.string.TRANS_PREF_ALARM_LAST_RADIO)
                }
            }
        }
        if (isAdded) {
            val alarmPreference =
                findPreference<Preference>(getString(R.string.pref_key_alarm_custom_widget)) as AlarmPreference?
            if (alarmPreference != null) {
                // Tapping the time on the alarm widget calls onDialogCreated on the widget itself;
                // the clicked view is not used.
                alarmPreference.timeClickedListener = TimeClickedListener { v ->
                    alarmPreference.onDialogCreated()
                }
                // The alarm radio picker can be used only while the alarm is switched on. The same
                // rule is applied again in onResume and when the alarm key changes.
                val alarmEnabled: Boolean = alarmPreference.alarmEnabled
                val alarmRadioPRef: Preference? =
                    findPreference<Preference>(getString(R.string.pref_key_alarm_radio)) as ExpandableListPreference?
                alarmRadioPRef?.setEnabled(alarmEnabled)
            }
        }
        if (isAdded) {
            val sleepTimerPreference =
                findPreference<Preference>(getString(R.string.pref_key_sleep_timer_custom_widget)) as SleepTimerPreference?
            if (sleepTimerPreference != null) {
                // The callback does something only when the media browser is connected. If it is
                // not connected, toggling the sleep timer starts nothing here and leaves the
                // widget's status unchanged.
                sleepTimerPreference.listener = EventDispatcher(this, sleepTimerPreference) { sleepTimerActive ->
                    mediaBrowserConnection.let { mediaConnect ->
                        if (mediaConnect.isConnected) {
                            // Once connected, the controller is assumed to be present; a null here
                            // throws.
                            val mediaController = mediaConnect.mediaController!!
                            // Playback starts only when the timer becomes active. In both cases
                            // the widget's status is refreshed from the stored start timestamp.
                            if (sleepTimerActive) {
                                startSleepTimer(mediaController)
                            }
                            updateNewSleepTimerPreference(setStatus = true)
                        }
                    }
                }
            }
        }
        // Fills the radio pickers before any of their dialogs can be opened.
        setupAllRadioPreferences()
        if (isAdded) {
            val defaultCountryPRef =
                findPreference<Preference>(resources.getString(R.string.pref_key_default_country)) as ImageListPreference?
            if (defaultCountryPRef != null) {
                // If the query gives null, the country picker keeps the entries from the XML.
                val countries: MutableCollection<Country>? =
                    Country.getAll(MyApplication.instance.daoSession)
                if (countries != null) {
                    val entries = arrayOfNulls<CharSequence>(countries.size)
                    val entryValues = arrayOfNulls<CharSequence>(countries.size)
                    val entryImages = arrayOfNulls<CharSequence>(countries.size)
                    val countriesSize = countries.size
                    // Fills three arrays by the same index: the name is shown, the country code is
                    // stored as the value, and the local flag URL is the image. So a country at
                    // index 0 fills entries[0], entryValues[0] and entryImages[0].
                    for (idx in 0 until countriesSize) {
                        entries[idx] = countries.toTypedArray()[idx].getName()
                        entryValues[idx] = countries.toTypedArray()[idx].getCode()
                        entryImages[idx] = countries.toTypedArray()[idx].getLocalFlagUrl()
                    }
                    defaultCountryPRef.entries = entries
                    defaultCountryPRef.entryValues = entryValues
                    defaultCountryPRef.entryImages = entryImages
                }
            }
        }
        setupVersionPreference()
        setupEqualizerSetting()
        // onResume runs this again, so the summary matches any change the user made in system
        // settings before coming back.
        setupBatteryRestrictionsSetting()
    }

    /**
     * Picks a dialog fragment for each custom preference type, checking the types in the order
     * written. Types that match none of them go to the superclass, which handles the standard
     * dialog preferences.
     */
    override fun onDisplayPreferenceDialog(preference: Preference) {
        var f: PreferenceDialogFragmentCompat? = null
        if (preference is ExpandableListPreference) {
            f = ExpandableListPreferenceDialogFragmentCompat.newInstance(preference.getKey(), R.drawable.icon_stations_daynight)
        } else if (preference is TimePreference) {
            f = TimePreferenceDialogFragmentCompat.newInstance(preference.getKey())
        } else if (preference is NumberPickerPreference) {
            // Only the sleep-timer duration key gets its own dialog, which receives the key under
            // "key". Every other number picker uses the generic number dialog.
            if (preference.getKey() == getString(R.string.pref_key_sleep_timer_duration)) {
                f = SleepTimerPreferenceDialogFragment().apply {
                    arguments = bundleOf("key" to preference.getKey())
                }
            } else {
                f = NumberPickerPreferenceDialogFragmentCompat.newInstance(preference.getKey())
            }
        } else if (preference is ImageListPreference) {
            f = ImageListPreferenceDialogFragmentCompat.newInstance(preference.getKey())
        } else if (preference is SupportPreference) {
            f = SupportPreferenceDialogFragmentCompat.newInstance(preference.getKey())
        } else if (preference is WebViewPreference) {
            f = WebViewPreferenceDialogFragmentCompat.newInstance(preference.getKey())
        }
        if (f == null) {
            super.onDisplayPreferenceDialog(preference)
            return
        }
        // Preference dialog fragments find their preference through the target fragment, so the
        // target must be set before the dialog is shown.
        f.setTargetFragment(this, 0)
        f.show(getParentFragmentManager(), "preference.dialog")
    }

    override fun onPause() {
        super.onPause()
        // Ends the page that onResume started.
        fsPage?.ended()
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // A preference with no key returns false straight away, skipping the default handling by
        // the superclass.
        if (preference.getKey() == null) {
            return false
        }
        val key = preference.getKey()
        if (key == getString(R.string.pref_key_buy_pro)) {
            val activity = getActivity()
            if (activity != null) {
                // Starts the purchase flow with "pro_upgrade" as its label. Nothing happens if the
                // fragment is not attached to an activity.
                BillingUseCase.triggerAppPurchase(billingModule, activity, "pro_upgrade")
            }
        } else if (key == getString(R.string.pref_key_consent_sdk)) {
            val activity = activity
            if (activity != null) {
                val isPaid = AppSettingsManager.isPaid
                // Paid users only see the privacy policy. Free users first wait for the consent
                // data to finish preloading.
                if (isPaid) {
                    PrivacyPolicy.showScreen(activity)
                } else {
                    val adsConsent: AdsConsent = MyApplication.instance.adsConsent
                    adsConsent.observePreload(object : PreloadConsentListener {
                        override fun onRequestFinished(
                            success: Boolean,
                            requiredConsent: Boolean,
                            partnerInstanceReady: Boolean,
                        ) {
                            if (success) {
                                // Paid status is checked again here because it can change while
                                // the preload is running.
                                if (!AppSettingsManager.isPaid) {
                                    // The coroutine runs in the activity's scope, but withResumed
                                    // delays the popup until this fragment is resumed. So no
                                    // consent UI appears while the screen is paused.
                                    activity.lifecycleScope.launch {
                                        this@PreferencesFragment.withResumed {
                                            if (requiredConsent) {
                                                // The GDPR consent popup is shown only when consent
                                                // is required; otherwise the non-GDPR consent screen
                                                // is used.
                                                adsConsent.loadAndShowConsentPopup(activity, true)
                                            } else {
                                                adsConsent.showNotGdprConsentScreen(activity)
                                            }
                                        }
                                    }
                                }
                            } else {
                                // If the preload fails, the privacy policy screen is shown
                                // instead.
                                PrivacyPolicy.showScreen(activity)
                            }
                        }
                    })
                }
            }
        } else if (key == getString(R.string.pref_key_battery_restriction)) {
            // If the app is already exempt from battery optimization, this opens the general
            // settings list. Otherwise it asks the system for an exemption for this package, using
            // a "package:" URI.
            val context = requireContext()
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            val uri = Uri.fromParts("package", context.packageName, null)
            // startActivity throws if the device has no activity for the intent. In that case the
            // error is logged and the general settings list is opened instead.
            runCatching {
                val alreadyIgnoringOptimizations = powerManager.isIgnoringBatteryOptimizations(context.packageName)
                if (alreadyIgnoringOptimizations) {
                    context.startActivity(
                        Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                    )
                } else {
                    context.startActivity(
                        Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, uri)
                    )
                }
            }.onFailure { ex ->
                Timber.e(ex, "Error requesting system popup, open settings as fallback")
                context.startActivity(
                    Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                )
            }
            // startActivity returns before the user responds, so this reads the state at the
            // moment of the click. The analytics event is logged only while the app is still
            // restricted.
            val powerManager2 = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            val isRestricted = !powerManager2.isIgnoringBatteryOptimizations(context.packageName)
            if (isRestricted) {
                analyticsManager.clickedBatteryPreference()
            }
        } else if (key == getString(R.string.pref_key_clock_mode)) {
            // When the tree listener runs, the switch has already toggled, so the new state is
            // reported. The cast assumes this key belongs to a two-state preference.
            analyticsManager.changedClockModeSetting((preference as TwoStatePreference).isChecked)
        }
        // Ends with the superclass result so the default click handling still runs for every key
        // handled above.
        return super.onPreferenceTreeClick(preference)
    }

    override fun onResume() {
        super.onResume()
        fsPage?.started()
        // Reads the stored alarm switch, with false as the default when it is missing.
        val alarmChecked = PreferencesHelpers.getBooleanSetting(
            requireActivity().application,
            R.string.pref_key_alarm, false
        )
        val alarmPreference =
            findPreference<Preference>(getString(R.string.pref_key_alarm_custom_widget)) as AlarmPreference?
        if (alarmPreference != null && alarmPreference.alarmEnabled) {
            if (!alarmChecked) {
                if (alarmPreference.binding != null) {
                    alarmPreference.alarmEnabled = false
                    alarmPreference.binding!!.alarmOnOff.isChecked = false
                    alarmPreference.updateIsEnabledDependencies(false)
                    alarmPreference.saveData()
                }
                val alarmWidgetPref =
                    findPreference<Preference>(getString(R.string.pref_key_alarm_custom_widget)) as AlarmPreference?
                if (alarmWidgetPref != null) {
                    val alarmKey = getString(R.string.pref_key_alarm_radio)
                    val alarmRadioPref: Preference? = findPreference(alarmKey)
                    if (alarmRadioPref != null) {
                        // Makes the radio picker follow the widget's alarm state, which is now off
                        // if the step above ran.
                        alarmRadioPref.setEnabled(alarmWidgetPref.alarmEnabled)
                    }
                }
            }
        }
        // Re-reads the sleep timer's start timestamp, because changes made while stopped were not
        // heard.
        updateNewSleepTimerPreference(setStatus = true)
        setupBatteryRestrictionsSetting()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?
    ) {
        // Returns early if the fragment is detached, because the getString and findPreference
        // calls below need an attached fragment and a preference screen.
        if (!isAdded) {
            return
        }
        if (sharedPreferences == null) {
            return
        }
        if (key == null) {
            return
        }
        val pAlarm = getString(R.string.pref_key_alarm)
        val pAlarmDays = getString(R.string.pref_key_alarm_days)
        val pAlarmTime = getString(R.string.pref_key_alarm_time)
        val pAlarmRadio = getString(R.string.pref_key_alarm_radio)
        val pSleepTimer = getString(R.string.pref_key_sleep_timer_duration)
        val pSleepTimerStartDate = getString(R.string.pref_key_sleep_timer_started_timestamp)
        // A change to the default country is ignored here.
        if (key != getString(R.string.pref_key_default_country)
        ) {
            if (key == pSleepTimer) {
                // A change in duration updates only the widget's label; a change in start
                // timestamp updates only its active state.
                updateNewSleepTimerPreference(setDuration = true)
            } else if (key == pSleepTimerStartDate) {
                updateNewSleepTimerPreference(setStatus = true)
            } else if (key == pAlarm || key == pAlarmDays || key == pAlarmTime || key == pAlarmRadio
            ) {
                // Turning the alarm on or off enables or disables its radio picker.
                if (key == pAlarm) {
                    val alarmPreference =
                        findPreference<Preference>(getString(R.string.pref_key_alarm_custom_widget)) as AlarmPreference?
                    val alarmKey = getString(R.string.pref_key_alarm_radio)
                    if (alarmPreference != null) {
                        val alarmPreference1: Preference? = findPreference(alarmKey)
                        if (alarmPreference1 != null) {
                            alarmPreference1.setEnabled(alarmPreference.alarmEnabled)
                        }
                    }
                } else if (key == pAlarmTime) {
                    val alarmPreference =
                        findPreference<Preference>(getString(R.string.pref_key_alarm_custom_widget)) as AlarmPreference?
                    if (alarmPreference != null && alarmPreference.binding != null) {
                        val sharedPrefs = alarmPreference.sharedPreferences
                        if (sharedPrefs != null) {
                            // Falls back to "08:00" when nothing is stored. A null result sets
                            // midnight. Otherwise the hour and minute come from the TimePreference
                            // helpers.
                            val time = sharedPrefs.getString(
                                alarmPreference.prefKey(R.string.pref_key_alarm_time), "08:00"
                            )
                            val parsedTime = if (time == null) {
                                LocalTime.of(0, 0)
                            } else {
                                val hour = TimePreference.getHour(time)
                                val minute = TimePreference.getMinute(time)
                                LocalTime.of(hour, minute)
                            }
                            alarmPreference.time = parsedTime
                            // Updates both the stored LocalTime and the text shown, using the
                            // widget's own formatter.
                            alarmPreference.binding?.alarmTime?.text = alarmPreference.formatter.format(parsedTime)
                        }
                    }
                }
                val context = requireContext()

                val alarmStatePref = getString(R.string.pref_key_alarm_custom_widget)
                // Unlike the lookups above, this cast is not null-safe. Any of the four alarm keys
                // changing while the widget is missing from the screen throws here.
                val alarmPreference = findPreference<Preference>(alarmStatePref) as AlarmPreference

                val alarmChecked = alarmPreference.alarmEnabled
                val hasPermission = UserAlarmUseCase.hasAlarmAndNotificationPermissions(context)
                // An alarm that is on but lacks alarm and notification permissions is turned off,
                // and the permission dialog is shown. In every other case the analytics property
                // is set and scheduleAlarm is called, including when the alarm is off.
                if (alarmChecked && !hasPermission) {
                    if (alarmPreference.binding != null) {
                        // Turn off switch until the user grants alarm and notification permissions
                        alarmPreference.alarmEnabled = false
                        alarmPreference.binding!!.alarmOnOff.isChecked = false
                        alarmPreference.updateIsEnabledDependencies(false)
                        alarmPreference.saveData()
                    }
                    // Request permissions
                    if (!childFragmentManager.isStateSaved) {
                        RequestAlarmPermissionsDialog().show(childFragmentManager
                            , "ALARM_PERMISSIONS")
                    }
                } else {
                    UserAlarmUseCase.setAnalyticsUserProperty(context, analyticsManager)
                    UserAlarmUseCase.scheduleAlarm(context)
                }
                if (key == pAlarm) {
                    // The usage event is logged only when the alarm switch itself changes and the
                    // stored value is now true.
                    val alarmStatus = sharedPreferences.getBoolean(pAlarm, false)
                    if (alarmStatus) {
                        analyticsManager.usedAlarm()
                    }
                }
            } else if (key == getString(R.string.pref_key_eq)) {
                // Tells other components by broadcast that the equalizer preset changed.
                EventsHelper.sendEvent(requireContext(), "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED")
            } else if (key == getString(R.string.pref_key_night_mode)) {
                NightModeUtils.applyNightMode(requireContext())
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Needs mediaBrowserConnection from onViewCreated, which runs before onStart.
        mediaBrowserConnection.connect()
        val context = requireContext()
        val events = arrayOf<String>(
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.ui.events.ALARM_PERMISSIONS_SUCCESS"
        )
        EventsHelper.registerReceiver(context, eventsReceiver, *events)
        billingModule.addPurchaseListener(purchaseListener)
        // Throws if the preference manager has no SharedPreferences. Registering last means a
        // change can only arrive after the receiver and purchase listener are in place.
        preferenceManager.sharedPreferences!!.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onStop() {
        // Undoes each registration made in onStart, all before super.onStop.
        preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(this)
        mediaBrowserConnection.disconnect()

        EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)
        billingModule.removePurchaseListener(purchaseListener)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundResource(R.color.v_best_color_background)
        val prefsRes = requireArguments().getInt("ARG_PREFERENCES_RES")
        // Only the full preferences resource and the alarm-only resource get a page. Any other
        // resource leaves fsPage null, which makes the calls in onResume and onPause do nothing.
        fsPage = when (prefsRes) {
            R.xml.preferences -> FSWrapper.page("Preferences")
            R.xml.preferences_alarm_only -> FSWrapper.page("Preferences Alarm")
            else -> null
        }
        // A new connection is created each time the view is created, and both listener roles are
        // given the same weakly-held listener.
        mediaBrowserConnection = MyMediaBrowserConnection(requireContext(), MediaService2::class.java)
        val mediaSessionClientListener = MediaSessionListener(weak(this@PreferencesFragment))
        mediaBrowserConnection.setConnectionListener(mediaSessionClientListener)
        mediaBrowserConnection.addMediaControllerListener(mediaSessionClientListener)
    }

    /**
     * The two flags work independently and may both be set. Nothing changes unless the sleep-timer
     * widget is on screen, has a bound view, and has SharedPreferences.
     */
    fun updateNewSleepTimerPreference(setDuration: Boolean = false, setStatus: Boolean = false
    ) {
        val sleepTimerPreference = findPreference<Preference>(getString(R.string.pref_key_sleep_timer_custom_widget)) as SleepTimerPreference?
        if (sleepTimerPreference != null) {
            if (setDuration) {
                if (sleepTimerPreference.binding != null) {
                    val sharedPrefs = sleepTimerPreference.sharedPreferences
                    if (sharedPrefs != null) {
                        val context = sleepTimerPreference.context
                        // The duration is stored in minutes and defaults to 15. The label is built
                        // from seconds, so 15 minutes becomes 900 seconds before formatting.
                        val sleepTimerDuration = sharedPrefs.getInt(
                            context.getString(R.string.pref_key_sleep_timer_duration), 15)
                        sleepTimerPreference.sleepTimerMinutes = sleepTimerDuration
                        val durationSeconds: Int = sleepTimerDuration * 60
                        val durationString: String = Utils.makeDurationMinutesString(durationSeconds)
                        (sleepTimerPreference.binding?.regionTitle as Button?)?.text = durationString
                    }
                }
            }
            if (setStatus) {
                if (sleepTimerPreference.binding != null) {
                    val sharedPrefs = sleepTimerPreference.sharedPreferences
                    if (sharedPrefs != null) {
                        val context = sleepTimerPreference.context
                        // A stored timestamp greater than 0 means the timer is running. The
                        // default of 0, used when nothing is stored, means it is inactive.
                        val lastStartTimestamp = sharedPrefs.getLong(context.getString(
                            R.string.pref_key_sleep_timer_started_timestamp),
                            0)
                        sleepTimerPreference.startedTimestamp = lastStartTimestamp
                        sleepTimerPreference.isTimerActive = lastStartTimestamp > 0
                        sleepTimerPreference.updatePlayPauseVisibility()
                        sleepTimerPreference.updateStopLabel()
                    }
                }
            }
        }
    }

    override fun setPreferenceScreen(preferenceScreen: PreferenceScreen?) {
        // Icon space is cleared on the whole tree before the superclass shows it. Callers must
        // pass a non-null screen, or this throws.
        hideAllPreferenceIcons(preferenceScreen!!)
        super.setPreferenceScreen(preferenceScreen)
    }

    /**
     * Builds the option lists for both radio pickers. Each list is ordered as: the stored radio
     * (if any), then the "last radio" entry with value "0", then favorites, then recents. The
     * first two entries have an empty group label.
     */
    private fun setupAllRadioPreferences() {
        if (!isAdded) {
            return
        };
        val alarmRadioPref = findPreference<Preference>(getResources().getString(R.string.pref_key_alarm_radio)) as ExpandableListPreference?
        val sleepTimerRadioPref = findPreference<Preference>(getResources().getString(R.string.pref_key_sleep_timer_radio)) as ExpandableListPreference?
        if (alarmRadioPref == null && sleepTimerRadioPref == null) {
            return
        };
        // Favorites and recents are read once, limited to radios, and shared by both pickers.
        val daoSession = MyApplication.instance.daoSession
        val allMediaTypes: List<UserSelectedEntity.MediaType> = listOf<UserSelectedEntity.MediaType>(UserSelectedEntity.MediaType.RADIO)
        val currentFavorites: List<UserSelectedEntity> = UserSelectedEntityQueries.getAllFavorites(daoSession, allMediaTypes)
        val currentRecents: List<UserSelectedEntity> = UserSelectedEntityQueries.getAllRecent(daoSession, allMediaTypes)
        if (alarmRadioPref != null) {

            val prefValue = alarmRadioPref.value
            // The stored value must parse as an Int, or toInt throws. A value of 0 means no
            // specific radio is looked up.
            val prefValueId = prefValue.toString().toInt()
            // One slot is added for the "last radio" entry, and one more when a specific radio is
            // stored and still in the database. With 3 favorites, 2 recents and stored value "42": 3 + 2 + 2 = 7 slots.
            val radio = if (prefValueId != 0) Radio.get(daoSession, prefValueId.toLong()) else null
            val prefValueOffset = if (radio == null) 1 else 2
            val offset = currentFavorites.size + currentRecents.size + prefValueOffset
            val entities = arrayOfNulls<CharSequence>(offset)
            val entityValues = arrayOfNulls<CharSequence>(offset)
            val entityImages = arrayOfNulls<CharSequence>(offset)
            val entityGroup = arrayOfNulls<CharSequence>(offset)
            var index = 0
            // The stored radio goes first so the current choice stays in the list even if it is no
            // longer a favorite or recent.
            if (radio != null) {
                entities[index] = radio.getTitle()
                entityValues[index] = radio.getId().toString()
                entityImages[index] = radio.getImageURL()
                entityGroup[index] = ""
                index++
            }
            // This entry's value "0" is the one the summary provider shows as the "last radio"
            // label.
            entities[index] = getString(R.string.TRANS_PREF_ALARM_SELECT_LAST_RADIO)
            entityValues[index] = "0"
            entityImages[index] = ""
            entityGroup[index] = ""
            index++
            val favoritesTitle = getString(R.string.TRANS_HOME_HEADER_FAVORITES)
            // Each entry stores the object id as its value and the favorites header as its group.
            // This matches what the summary provider looks up as a radio id.
            for (fav in currentFavorites) {
                val userSelectable = fav.selectable
                entities[index] = userSelectable.title
                entityValues[index] = userSelectable.objectId.toString()
                entityImages[index] = userSelectable.imageURL
                entityGroup[index] = favoritesTitle
                index++
            }
            val recentsTitle = getString(R.string.TRANS_HOME_HEADER_RECENTS)
            for (recent in currentRecents) {
                val userSelectable = recent.selectable
                entities[index] = userSelectable.title
                entityValues[index] = userSelectable.objectId.toString()
                entityImages[index] = userSelectable.imageURL
                entityGroup[index] = recentsTitle
                index++
            }
            // The four arrays are given together and are aligned by index, so they must keep the
            // same length and order.
            alarmRadioPref.entries = entities
            alarmRadioPref.entryValues = entityValues
            alarmRadioPref.entryImages = entityImages
            alarmRadioPref.entryGroups = entityGroup
        }
        if (sleepTimerRadioPref != null) {
            val prefValue1 = sleepTimerRadioPref.value
            // The same parse rule applies as for the alarm picker: a value that is not numeric
            // throws, and 0 skips the lookup.
            val prefValueId1 = prefValue1.toString().toInt()
            // Same sizing as the alarm picker: the "last radio" entry, plus one more slot when a
            // specific radio is stored and still in the database.
            val radio2 = if (prefValueId1 != 0) Radio.get(daoSession, prefValueId1.toLong()) else null
            val prefValueOffset1 = if (radio2 == null) 1 else 2
            val size1 = currentFavorites.size + currentRecents.size + prefValueOffset1
            val entities1 = arrayOfNulls<CharSequence>(size1)
            val entityValues1 = arrayOfNulls<CharSequence>(size1)
            val entityImages1 = arrayOfNulls<CharSequence>(size1)
            val entityGroup1 = arrayOfNulls<CharSequence>(size1)
            var index1 = 0
            // As in the alarm picker, the stored radio comes first, followed by the "last radio"
            // entry.
            if (radio2 != null) {
                entities1[index1] = radio2.getTitle()
                entityValues1[index1] = radio2.getId().toString()
                entityImages1[index1] = radio2.getImageURL()
                entityGroup1[index1] = ""
                index1++
            }
            entities1[index1] = getString(R.string.TRANS_PREF_ALARM_SELECT_LAST_RADIO)
            entityValues1[index1] = "0"
            entityImages1[index1] = ""
            entityGroup1[index1] = ""
            index1++
            val favoritesTitle = getString(R.string.TRANS_HOME_HEADER_FAVORITES)
            // Favorites and recents come from the same lists already read for the alarm picker, so
            // both pickers offer the same stations.
            for (fav in currentFavorites) {
                val userSelectable = fav.selectable
                entities1[index1] = userSelectable.title
                entityValues1[index1] = userSelectable.objectId.toString()
                entityImages1[index1] = userSelectable.imageURL
                entityGroup1[index1] = favoritesTitle
                index1++
            }
            val recentsTitle = getString(R.string.TRANS_HOME_HEADER_RECENTS)
            for (recent in currentRecents) {
                val userSelectable = recent.selectable
                entities1[index1] = userSelectable.title
                entityValues1[index1] = userSelectable.objectId.toString()
                entityImages1[index1] = userSelectable.imageURL
                entityGroup1[index1] = recentsTitle
                index1++
            }
            // Replaces all of this picker's options at once. It runs again whenever the
            // user-selection broadcast arrives.
            sleepTimerRadioPref.entries = entities1
            sleepTimerRadioPref.entryValues = entityValues1
            sleepTimerRadioPref.entryImages = entityImages1
            sleepTimerRadioPref.entryGroups = entityGroup1
        }
    }

    private fun setupBatteryRestrictionsSetting() {
        // Does nothing if the current XML has no battery preference. The summary shows whether the
        // app is still under battery optimization.
        val batteryRestrictionsPref = findPreference<Preference>(getString(R.string.pref_key_battery_restriction)) ?: return
        val context = requireContext()
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val isRestricted = !powerManager.isIgnoringBatteryOptimizations(context.packageName)
        batteryRestrictionsPref.setSummary(if (isRestricted) R.string.TRANS_PREF_BATTERY_SETTINGS_RESTRICTED else R.string.TRANS_PREF_BATTERY_SETTINGS_NOT_RESTRICTED)
    }

    private fun setupEqualizerSetting() {
        // Returns early if the fragment is detached, because the lookups need an attached
        // fragment.
        if (!isAdded) {
            return
        }
        val eqPref = findPreference<Preference>(getString(R.string.pref_key_eq))
        // In the free version the equalizer preference is removed, but only if both it and the
        // start-settings category exist.
        if (AppSettingsManager.isFree) {
            val settings = findPreference<Preference>(getString(R.string.pref_cat_key_start_settings)) as PreferenceCategory?
            if (eqPref != null) {
                if (settings != null) {
                    settings.removePreference(eqPref)
                }
            }
        } else {
            // This Equalizer instance is only used to read preset names and is disabled and
            // released once the list is built.
            val equalizer = Equalizer(0, 1)
            // There is one entry more than the number of presets. Index 0 is "off" with the value
            // "-1", and preset i goes at index i+1 with the value "i". For example, 3 presets give
            // the values "-1", "0", "1" and "2".
            val numberOfPresets = equalizer.numberOfPresets
            val presetsSize = numberOfPresets + 1
            val presets = arrayOfNulls<String>(presetsSize)
            val presetsValues = arrayOfNulls<String>(presetsSize)
            presets[0] = getString(R.string.TRANS_EQUALIZER_OFF)
            presetsValues[0] = "-1"
            for (i in 0 until numberOfPresets) {
                presets[i + 1] = equalizer.getPresetName(i.toShort())
                presetsValues[i + 1] = "" + i
            }
            // The entries are set only if the preference is a ListPreference; the Equalizer is
            // released in every case.
            if (eqPref is ListPreference) {
                eqPref.entries = presets
                eqPref.entryValues = presetsValues
            }
            equalizer.setEnabled(false)
            equalizer.release()
        }
    }

    private fun setupVersionPreference() {
        if (!isAdded) {
            return
        }
        // The version summary always shows the app's version name.
        val versionPref = findPreference<Preference>(resources.getString(R.string.pref_key_app_version))
        versionPref?.summary = MyApplication.instance.versionName
        val buyProPref = findPreference<Preference>(resources.getString(R.string.pref_key_buy_pro))
        if (buyProPref != null) {
            // "Buy pro" stays only while the app is free and billing is initialized; otherwise it
            // is removed. The purchase listener runs this same check again after a purchase.
            if (AppSettingsManager.isFree && billingModule.isInitialized) {
                return
            }
            val parent = buyProPref.parent
            parent?.removePreference(buyProPref)
        }
    }

    companion object {
        /**
         * Walks the tree depth-first and stops reserving icon space on every preference, including
         * those inside nested groups and categories.
         */
        private fun hideAllPreferenceIcons(preferenceGroup: PreferenceGroup) {
            for (i in 0 until preferenceGroup.preferenceCount) {
                val preference: Preference = preferenceGroup.getPreference(i)
                preference.setIconSpaceReserved(false)
                if (preference is PreferenceGroup) {
                    hideAllPreferenceIcons(preference)
                }
            }
        }
    }
}
