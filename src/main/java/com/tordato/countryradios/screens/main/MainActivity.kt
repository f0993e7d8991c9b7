package com.tordato.countryradios.screens.main

import android.content.Context
import android.content.SharedPreferences
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.preference.PreferenceManager
import androidx.tracing.Trace
import com.garlano.coreprovider.consent.AdsConsent
import com.garlano.coreprovider.consent.listeners.PreloadConsentListener
import com.garlano.coreprovider.preferences.LegacyAdPreferencesUseCase
import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.common.AppRaterUtils
import com.tordato.countryradios.databinding.CrActivityMainBinding
import com.tordato.countryradios.parsers.model.AppProxyAction
import com.tordato.countryradios.remoteconfig.CountryRadiosUIRemoteConfig
import com.tordato.countryradios.remoteconfig.cmppopup.CmpPopupConfiguration
import com.tordato.countryradios.screens.common.tooltips.TooltipNavigation
import com.tordato.opensignal.OpenSignalWrapper
import com.tordato.radios.ma.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class MainActivity : AppCompatActivity() {
    private lateinit var binding: CrActivityMainBinding
    private val gamesRepository by lazy { MyApplication.instance.gamesRepository }
    /**
     * Created lazily so the activity is fully constructed before it is passed to the view model.
     */
    private val viewModel: BaseMainActivityViewModel by lazy {
        MainActivityViewModel(
            activity = this@MainActivity,
            mediaServiceComponent = gamesRepository,
            subscriptionUnitsProvider = MyApplication.subscriptionUnitsProvider
        )
    }
    private lateinit var connection: MyMediaBrowserConnection

    private inner class MainActivityConnectionListener :
        MyMediaBrowserConnection.ConnectionListener {

        override fun onConnected(mediaController: MediaControllerCompat?) {
            Timber.d("onConnected()")
            // Each connection, including a reconnection, re-checks for a pending deep link radio.
            verifyDeeplinkPlayRadio()
        }

        override fun onDisconnected() {
            Timber.d("onDisconnected()")
        }
    }

    private class MainActivityDataListener : MyMediaBrowserConnection.DataListener {

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
        }
    }

    /**
     * The "dialog displayed" flag is set only when this runs from the GDPR dialog.
     */
    private fun changeTopsMenuConsentCoroutine(fromGdprDialog: Boolean) {
        if (fromGdprDialog) {
            // Written to the default preferences file, so code reading default shared preferences
            // sees this flag.
            var sharedPreferences: SharedPreferences = application
                .getSharedPreferences(
                    PreferenceManager.getDefaultSharedPreferencesName(application),
                    Context.MODE_PRIVATE
                )
            sharedPreferences.edit {
                putBoolean("pref_tops_menu_dialog_displayed", true)
            }
        }
        val topsMenuDataSource = CountryRadiosApplication.instance.topsMenuDataSource
        // A null remote answer leaves the SDK state untouched.
        topsMenuDataSource.remoteShouldInitSdk()?.let { isOpen ->
            topsMenuDataSource.updateSdkState(isOpen)
        }
    }

    private fun dismissedDialogCoroutine() {
        OpenSignalWrapper.onUserConsentChanged(application, LegacyAdPreferencesUseCase(application).legacyHasConsentedPersonalizedAds())
    }

    private suspend fun showRaterAndLocationPopup() {
        // Dialogs are not shown from a non-resumed activity; the call is simply skipped, not
        // retried.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }

        // Show the rating dialog first; fall back to the location popup
        val shownRaterDialog = AppRaterUtils.showRater(this@MainActivity)
        if (!shownRaterDialog) {
            checkShowLocationPopup(4)
        }
    }

    private suspend fun initBottomMenuCoroutine() {
        val uiRemoteConfig: CountryRadiosUIRemoteConfig = CountryRadiosApplication.instance.uiRemoteConfig
        TooltipNavigation.verifySessionTooltip(uiRemoteConfig, this@MainActivity)
    }

    private fun loadDeepLinkRadio(action: AppProxyAction.PlayRadio) {
        viewModel.deepLinkPlayRadio.observe(this, object : Observer<Pair<Any?, RadioDeeplinkInfo?>?> {
            override fun onChanged(value: Pair<Any?, RadioDeeplinkInfo?>?) {
                // Only the first result is of interest
                viewModel.deepLinkPlayRadio.removeObserver(this)
                val radioInfo = value?.second ?: return

                // If the media controller is already connected the radio is played now; otherwise
                // onConnected triggers the same check once the browser connects.
                if (connection.mediaController?.transportControls != null) {
                    verifyDeeplinkPlayRadio()
                }

                // The favourite prompt appears only when the link asks for it and the radio isn't
                // a favourite yet; the "no" action does nothing.
                if (action.addFavorite && !radioInfo.isFavorite) {
                    val message = getString(R.string.TRANS_FAVORITE_ADD_PROMPT, radioInfo.title)
                    Trace.showTwoActions(
                        binding.root,
                        message,
                        getString(R.string.TRANS_LOGOUT_CONFIRMATION_YES),
                        getString(R.string.TRANS_LOGOUT_CONFIRMATION_NO),
                        { viewModel.addFavorite(radioInfo) },
                        {}
                    )
                }
            }
        })
    }

    private fun observeAdsGdprForm(adsConsent: AdsConsent, timeNow: Long, configuration: CmpPopupConfiguration) {
        adsConsent.addPreloadConsentListener(object : PreloadConsentListener {
            override fun onRequestFinished(success: Boolean, insideConsentRegion: Boolean, mustShowForm: Boolean) {
                // A failed consent preload shows nothing at all: no form, no tops menu dialog.
                if (!success) {
                    return
                }
                lifecycleScope.launch {
                    if (!insideConsentRegion) {
                        // Outside the consent region the tops menu dialog waits until the activity
                        // is resumed instead of being dropped.
                        lifecycle.withResumed {
                            showTopsMenuDialog()
                        }
                        return@launch
                    }

                    if (mustShowForm) {
                        showConsentPopup()
                        // Observing begins only after the popup is requested, so the finish
                        // handling belongs to this form.
                        observeCmpDialogFinished(adsConsent)
                        return@launch
                    }

                    // Ask again only if consent was refused and enough time has passed since the last answer
                    val shouldRequestAgain = withContext(Dispatchers.IO) {
                        // A null consent answer makes the whole block yield null, and the check
                        // below treats null like false, so no popup is shown.
                        val consented = adsConsent.gdprUserConsentedToTcfPersonalizedAds()
                            ?: return@withContext null
                        // Millisecond difference divided by 60000 gives whole minutes, truncated;
                        // e.g. 150000 ms apart is 2 minutes. timestampFromLastConsent is read on
                        // the IO dispatcher together with the consent lookup.
                        val minutesSinceLastConsent = (timeNow - adsConsent.timestampFromLastConsent) / 60000L
                        !consented && minutesSinceLastConsent >= configuration.timeSinceLastPopupMinutes
                    }
                    // Compared with true because shouldRequestAgain is a nullable Boolean.
                    if (shouldRequestAgain == true) {
                        showConsentPopup()
                    }
                }
            }
        })
    }

}
