package com.tordato.countryradios.preference.sleeptimer

import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.NumberPicker
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The sleep timer dialog's OK keeps the picked minutes under the preference key it was given.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SleepTimerDurationDialogFragmentTest {

    @Test
    fun okKeepsThePickedMinutes() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SleepTimerDurationDialogFragment().apply {
            arguments = bundleOf(
                "com.tordato.EXTRA_PREF_KEY" to "pref_key_sleep_timer_duration",
                "com.tordato.EXTRA_INITIAL_VALUE" to 15,
            )
        }
        fragment.show(activity.supportFragmentManager, "preference.dialog")
        shadowOf(Looper.getMainLooper()).idle()

        (fragment.binding!!.regionTitle as NumberPicker).value = 40
        (fragment.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(40, PreferenceManager.getDefaultSharedPreferences(activity).getInt("pref_key_sleep_timer_duration", 0))
    }
}
