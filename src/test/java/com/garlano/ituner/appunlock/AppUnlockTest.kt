package com.garlano.ituner.appunlock

import androidx.preference.PreferenceManager
import com.garlano.ituner.MyApplication
import com.garlano.ituner.TestMyApplication
import com.garlano.ituner.await
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.itunerlib.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The app unlock at start: billing connects with the app's key, the store owns no purchase, so
 * the app stays free; only a purchase recorded by the unlock makes it paid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApplication::class)
class AppUnlockTest {

    @Test
    fun storeWithoutPurchaseLeavesTheAppFree() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        // Billing connects off the main thread: on a loaded machine that can take a while.
        await(30) { app.billingModule.isInitialized.takeIf { it } }
        // The store's answer (no purchase) is recorded after the client is ready: wait for it too.
        val key = app.getString(R.string.pref_key_other_did_buy_inapp)
        await(30) { PreferenceManager.getDefaultSharedPreferences(app).contains(key).takeIf { it } }
        assertFalse(app.appUnlockRepository.isAppPurchased())
        assertTrue(AppSettingsManager.isFree)

        app.appUnlockRepository.purchasedInApp()

        assertTrue(AppSettingsManager.isPaid)
    }
}
