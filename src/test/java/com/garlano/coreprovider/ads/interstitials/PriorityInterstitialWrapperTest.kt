package com.garlano.coreprovider.ads.interstitials

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import com.garlano.coreprovider.ads.domain.AdSdkNetwork
import com.garlano.coreprovider.ads.domain.InterstitialAdsConfiguration
import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.domain.PaidAdValue
import com.garlano.coreprovider.ads.interstitials.factory.InterstitialFactory
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.listeners.InterstitialEvents
import com.garlano.coreprovider.consent.GoogleAdsConsent
import com.garlano.coreprovider.preferences.AdPreferencesUseCase
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PriorityInterstitialWrapperTest {

    private val application: Application = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private var displayed = 0
    private var showFailed = 0

    /** An ad network that fills every request and is dismissed right after it shows. */
    private class FillingInterstitial : InterstitialBase {
        private var listener: InterstitialListener? = null

        override fun load(activity: Activity, flagNonPersonalized: Boolean?, listener: InterstitialListener,
                          paidEventListener: AdsPaidEventListener, traceSuffix: String) {
            this.listener = listener
            Handler(Looper.getMainLooper()).post { listener.onLoadSuccess() }
        }

        override fun show(activity: Activity): Boolean {
            val current = listener ?: return false
            Handler(Looper.getMainLooper()).post { current.onDismiss() }
            return true
        }

        override fun destroy() {
            listener = null
        }
    }

    private fun wrapper(rule: InterstitialsCombinationRule, minutesBetween: Long): PriorityInterstitialWrapper {
        val configurations = listOf(InterstitialAdsConfiguration("main", AdSdkNetwork.ADMOB, "unit", null))
        val factory = object : InterstitialFactory(configurations, listOf("main")) {
            override fun createInterstitial(nickname: String): InterstitialBase = FillingInterstitial()
        }
        val parameters = object : InterstitialDynamicParameters {
            override val timeToFirstInterstitialMillis = 0L
            override val clicksNeededForZappingInterstitial = 3
            override val clicksAndTimeCombination = rule
            override val fixedTimeBetweenInterstitialsMillis = TimeUnit.MINUTES.toMillis(minutesBetween)
        }
        val events = object : InterstitialEvents {
            override fun onLoadStart() {}
            override fun onDisplayed() { displayed++ }
            override fun onShowFailed() { showFailed++ }
        }
        val paid = object : AdsPaidEventListener {
            override fun onPaidEvent(type: PaidAdType, value: PaidAdValue) {}
        }
        return PriorityInterstitialWrapper(
            settingWaitForPremium = true,
            appOpenAffectsInterstitials = true,
            factory = factory,
            dynamicParameters = parameters,
            adsConsent = GoogleAdsConsent(application),
            adPreferences = AdPreferencesUseCase(application),
            paidEventListener = paid,
            interstitialEvents = events
        ).apply {
            onCreate()
            onStart(activity)
        }
    }

    private fun PriorityInterstitialWrapper.click() {
        showInterstitial()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun orRuleShowsTheSessionFirstAdThenOneEveryThreeClicks() {
        val wrapper = wrapper(InterstitialsCombinationRule.OR, minutesBetween = 60)
        shadowOf(Looper.getMainLooper()).idle()

        wrapper.click()
        assertEquals("first interstitial of the session", 1, displayed)

        wrapper.click()
        wrapper.click()
        assertEquals("two clicks are not enough", 1, displayed)
        wrapper.click()
        assertEquals("the third click shows the reloaded ad", 2, displayed)
        assertEquals(0, showFailed)
    }

    @Test
    fun andRuleAlsoWaitsForTheTimeSinceTheLastDismissal() {
        val wrapper = wrapper(InterstitialsCombinationRule.AND, minutesBetween = 60)
        shadowOf(Looper.getMainLooper()).idle()

        wrapper.click()
        assertEquals(1, displayed)
        repeat(4) { wrapper.click() }
        assertEquals("clicks alone don't pass an AND rule within the hour", 1, displayed)

        // The last dismissal an hour ago: the time rule is met as well
        AdPreferencesUseCase(application).timestampForLastInterstitialDismissed =
            System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(61)
        wrapper.click()
        assertEquals(2, displayed)
    }

    @Test
    fun anAppOpenAdReplacesTheSessionFirstInterstitial() {
        val wrapper = wrapper(InterstitialsCombinationRule.OR, minutesBetween = 60)
        shadowOf(Looper.getMainLooper()).idle()

        wrapper.onAppOpenDisplayed()
        wrapper.click()
        assertEquals(0, displayed)
    }
}
