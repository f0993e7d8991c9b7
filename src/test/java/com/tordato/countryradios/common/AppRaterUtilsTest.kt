package com.tordato.countryradios.common

import android.app.Activity
import com.garlano.ituner.await
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.ManifestProvidersTestRunner
import com.tordato.countryradios.screens.rater.RaterActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The rater opens after enough successful plays in a late enough session, once a session. */
@RunWith(ManifestProvidersTestRunner::class)
class AppRaterUtilsTest {

    private fun showRaterOn(activity: Activity): Boolean {
        val shown = CoroutineScope(Dispatchers.Default).async { showRater(activity) }
        return await { shown.takeIf { it.isCompleted }?.let { runBlocking { it.await() } } }
    }

    @Test
    fun raterOpensAfterEnoughPlaysInALateSessionOnlyOncePerSession() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tracker = CountryRadiosApplication.instance!!.appUsageTrackerModule
        repeat(6) { tracker.sessionStarted(it.toLong()) }

        assertFalse("no successful plays yet", showRaterOn(activity))
        repeat(2) { tracker.incrementRaterSuccessfulPlayCount() }
        assertTrue(showRaterOn(activity))
        assertEquals(RaterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse("already shown in this session", showRaterOn(activity))
    }
}
