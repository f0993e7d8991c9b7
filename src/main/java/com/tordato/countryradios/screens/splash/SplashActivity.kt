/*
 * Shows a splash screen while SplashPresenter runs start-up work, then forwards the launching
 * intent's data and extras to MainActivity and finishes. Two flags gate that hand-off:
 * mShouldOpenMainActivity is true between onResume and onPause, and mInitTaskFinished turns true
 * when the presenter calls onDataDidLoaded. openMainActivity is called from both places, so
 * whichever happens last proceeds. Before forwarding, an app-open ad may be shown, and if it is
 * shown the hand-off returns early. When ads consent is not needed, a lifecycle observer passes
 * this activity's lifecycle events on to AdManager.
 */
package com.tordato.countryradios.screens.splash

import android.view.View
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.garlano.fullstory.FSWrapper
import com.garlano.fullstory.page.FSWrapperPage
import com.garlano.ituner.MyApplication
import com.garlano.ituner.ad.AdManager
import com.garlano.ituner.utils.NotificationChannelsHelper
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.databinding.CrRegionsItemBinding
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.radios.ma.R
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.squareup.picasso.Picasso
import de.pellatec.truth.f1
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class SplashActivity :
    AppCompatActivity(), SplashPresenter.SplashView {

    companion object {
        /**
         * Id of the suggestions notification, cancelled when the activity is opened from it with a
         * nonzero item position.
         */
        private const val NOTIFICATION_ID = 1110
    }

    var presenter: SplashPresenter? = null
    /**
     * Cleared in onPause so MainActivity is never started while this screen is not resumed.
     */
    private var mShouldOpenMainActivity = false
    var mInitTaskFinished = false

    /**
     * True when recreated from saved state, which makes the observer skip app-open preloading.
     */
    private var ignoreAppOpen = false
    /**
     * Set only after showAppOpen returns true, so any later call skips the ad branch and goes
     * straight to launching MainActivity.
     */
    private var appOpenDisplayed = false

    /**
     * Stopping goes through getAndSet(null), so the trace is stopped at most once; set(null)
     * elsewhere drops it without stopping it.
     */
    private val screenTrace = AtomicReference<Trace?>(null)
    var fsPage: FSWrapperPage? = null
    lateinit var binding: CrRegionsItemBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView

        super.onCreate(savedInstanceState)

        // Bind the splash layout views by hand
        val rootView = layoutInflater.inflate(R.layout.activity_splash_cr, null, false)
        val appName = f1.findChildViewById<View>(rootView, R.id.splash_app_name) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.splash_app_name)
            )
        val icon = f1.findChildViewById<View>(rootView, R.id.splash_icon) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.splash_icon)
            )
        val root = rootView as FrameLayout
        binding = CrRegionsItemBinding(root, appName, icon)
        setContentView(root)

        fsPage = FSWrapper.page("Splash")

        // A missing extra and a null intent both give 0, which means the activity was not opened
        // from a playable suggestion.
        val animal = intent?.getIntExtra("com.tordato.recentcontent.EXTRA_ITEM_POSITION", 0) ?: 0
        if (animal != 0) {
            Picasso.get().cancelTag("NOTIFICATION_SUGGESTIONS")
            NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID)
            MyApplication.getInstance().analyticsManager
                .clickedSuggestionsNotificationPlayable(animal)
        } else {
            val clickedNotification =
                intent?.getBooleanExtra("com.tordato.recentcontent.EXTRA_CLICK_LISTEN", false) ?: false
            if (clickedNotification) {
                MyApplication.getInstance().analyticsManager
                    .clickedSuggestionsNotificationListen()
            }
        }

        ignoreAppOpen = savedInstanceState != null

        presenter = SplashPresenter(
            this,
            MyApplication.getInstance(),
            CountryRadiosApplication.instance.uiRemoteConfig
        )

        // If starting the trace throws, screenTrace stays null and the later stop does nothing.
        try {
            screenTrace.set(FirebasePerformance.startTrace("SPLASH_DURATION_NO_ADS"))
        } catch (ignored: Throwable) {
        }

        NotificationChannelsHelper.initializeNotificationChannels(this)

        if (!MyApplication.getInstance().adsConsent.needsUserConsent()
        ) {
            // Registered only when no consent is pending; otherwise AdManager gets none of these
            // callbacks from this activity.
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    AdManager.onCreate(this@SplashActivity)

                    if (!ignoreAppOpen && AdManager.isAppOpenEnabled()) {
                        val currentSessionNumber =
                            MyApplication.getInstance().appUsageTrackerModule.getSessionsCount()
                        AdManager.appOpenParameters?.let {
                            // With showOnSplashAfterSession 3 and showOnResumeAfterSession 5,
                            // session count 3 preloads because 3 >= 3, while count 2 meets neither
                            // threshold.
                            if (currentSessionNumber >= it.showOnSplashAfterSession ||
                                currentSessionNumber >= it.showOnResumeAfterSession
                            ) {
                                AdManager.preloadAppOpen()
                            }
                        }
                    }
                }

                override fun onStart(owner: LifecycleOwner) {
                    AdManager.onStart(this@SplashActivity, null)
                }

                override fun onStop(owner: LifecycleOwner) {
                    AdManager.onStop()
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    AdManager.onDestroy()
                }
            })
        }

        FSWrapper.unmask(binding.regionTitle)
        FSWrapper.unmask(binding.regionStationsCount)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter = null
    }

    override fun onPause() {
        super.onPause()
        mShouldOpenMainActivity = false

        fsPage?.ended()
    }

    override fun onResume() {
        super.onResume()
        mShouldOpenMainActivity = true

        fsPage?.started()
        openMainActivity()
    }

    override fun onStart() {
        super.onStart()

        // The presenter is non-null from onCreate until onDestroy, which spans every onStart.
        val currentPresenter = presenter!!
        // If start-up already succeeded, for example on a restart after onStop, this reports
        // completion directly instead of running startApp again.
        if (currentPresenter.startSuccess) {
            currentPresenter.view.onDataDidLoaded()
            return
        }

        // Main.immediate lets startApp begin running inside onStart until its first suspension; a
        // new scope is created and handed to the presenter on each start.
        val coroutineScope = CoroutineScope(Dispatchers.Main.immediate + CoroutineName("SplashPresenter"))
        currentPresenter.viewScope = coroutineScope
        coroutineScope.launch {
            currentPresenter.startApp()
        }
    }

    override fun onStop() {
        super.onStop()
        // Paired with the launch in onStart, so start-up work is asked to cancel whenever the
        // screen stops.
        presenter!!.cancelRequests()
        screenTrace.set(null)
    }

    override fun onDataDidLoaded() {
        mInitTaskFinished = true
        openMainActivity()
    }

    fun openMainActivity() {
        if (!mShouldOpenMainActivity) {
            Timber.d("mShouldOpenMainActivity is false")
            return
        }

        if (!mInitTaskFinished) {
            Timber.d("task did not finish yet")
            return
        }

        // With session count 4 and showOnSplashAfterSession 5, no ad is tried and MainActivity
        // opens immediately; a null appOpenParameters also skips the ad.
        if (!appOpenDisplayed) {
            val currentSessionNumber =
                MyApplication.getInstance().appUsageTrackerModule.getSessionsCount()
            AdManager.appOpenParameters?.let {
                if (currentSessionNumber >= it.showOnSplashAfterSession) {
                    // When showAppOpen returns false, control falls through to the normal hand-off
                    // below.
                    if (AdManager.showAppOpen(this, false)) {
                        screenTrace.set(null)
                        appOpenDisplayed = true
                        return
                    }
                }
            }
        }

        // Forward the launch data and extras to the main activity
        val initialData = intent?.data
        val initialExtras = intent?.extras

        val mainIntent = Intent(this, MainActivity::class.java)
        if (initialData != null) {
            mainIntent.setData(initialData)
        }
        if (initialExtras != null) {
            mainIntent.putExtras(initialExtras)
        }

        try {
            // The trace is stopped only if it is still held, and any exception from stopping it is
            // ignored.
            screenTrace.getAndSet(null)?.stop()
        } catch (ignored: Throwable) {
        }
        startActivity(mainIntent)
        // Finishing removes the splash screen, so navigating back from MainActivity does not
        // return here.
        finish()
    }
}
