/*
 * Builds an alert dialog around a time picker whose 12- or 24-hour mode follows the device setting
 * and whose hour and minute come from the fragment arguments. OK passes this fragment and the
 * number 1 to `y0$$ExternalSyntheticLambda0`, and Cancel has no listener, so it only dismisses.
 */
package com.tordato.countryradios.preference.alarm

import android.app.Dialog
import android.os.Bundle
import android.text.format.DateFormat
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.garlano.ituner.ui.view.SamsungTimePicker
import com.tappx.a.`y0$$ExternalSyntheticLambda0`
import java.time.LocalTime

/**
 * Shows a time picker seeded from the LocalTime passed under "com.tordato.EXTRA_INITIAL_VALUE";
 * the cast throws if that argument is missing or not a LocalTime.
 */
class AlarmTimeDialogFragment : DialogFragment() {

    /**
     * Null until onCreateDialog runs; each call replaces it with a new picker.
     */
    var picker: SamsungTimePicker? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()

        picker = SamsungTimePicker(context).apply {
            // The device's 12/24-hour setting is read once, when the dialog is created.
            setIs24HourView(DateFormat.is24HourFormat(context))
            val initialValue =
                requireArguments().getSerializable("com.tordato.EXTRA_INITIAL_VALUE") as LocalTime
            // Only hour and minute are copied; seconds in the LocalTime are dropped.
            setCurrentHour(initialValue.hour)
            setCurrentMinute(initialValue.minute)
        }

        return AlertDialog.Builder(context)
            .setView(picker)
            .setPositiveButton(android.R.string.ok, `y0$$ExternalSyntheticLambda0`(this, 1))
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
