package com.garlano.ituner

import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.domain.PaidAdValue
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.gamesapi.GamesRepositoryFactory
import com.garlano.gamesapi.repository.GamesRepository2
import com.garlano.mytuner.dataprovider.api.API
import com.google.firebase.FirebaseApp
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The framework's Application as an app built on it would be, with nothing of its own. */
class TestMyApplication : MyApplication() {
    override val appHarbrApiKey: String? = ""
    override val applicationId: String = "com.tordato.radios.ma"
    override val appUnlockSkus: List<String> = emptyList()
    override val gamesApiRepository: GamesRepository2
        get() = GamesRepositoryFactory(this, applicationId, versionName, false).provideRepository()

    override fun onCreate() {
        // On a device FirebaseInitProvider does this before Application.onCreate; Robolectric
        // installs no content providers.
        FirebaseApp.initializeApp(this)
        // The backend's address is a setting: nothing on this machine answers here until a test
        // starts the backend stand-in and points the client at it.
        API.baseUrl = "http://127.0.0.1:9/api/"
        super.onCreate()
    }

    override suspend fun startGamesApiTracking() {}
    override fun initGamesApiTracking() {}
    override fun onCountryRadiosPurchased(appSkuPrice: AppSkuPrice?, alreadyOwned: Boolean) {}
    override fun registerAppForegroundEvents() {}
    override fun onPaidEvent(type: PaidAdType, value: PaidAdValue) {}
}

/** Runs the main looper until [read] gives a value (at most [seconds]) and returns it. */
fun <T> await(seconds: Long = 10, read: () -> T?): T {
    val deadline = System.currentTimeMillis() + seconds * 1000
    var value = read()
    while (value == null && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
        value = read()
    }
    return checkNotNull(value) { "nothing within $seconds s" }
}

/**
 * Advances the main looper's clock in 100 ms steps (so posted delays run) until [done] gives a
 * value, at most 30 s; null when nothing came.
 */
fun <T : Any> waitFor(done: () -> T?): T? {
    val end = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        done()?.let { return it }
        Thread.sleep(20)
    }
    return null
}

/** The fragment [activity]'s navigation host shows now. */
fun shownFragment(activity: FragmentActivity): Fragment? =
    (activity.supportFragmentManager.fragments.firstOrNull { it is NavHostFragment } as NavHostFragment?)
        ?.childFragmentManager?.primaryNavigationFragment
