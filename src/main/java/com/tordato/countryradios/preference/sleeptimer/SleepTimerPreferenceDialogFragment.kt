/*
 * A preference dialog for a NumberPickerPreference. onCreateDialogView inflates the sleep timer
 * dialog layout and sets its summary text. onBindDialogView binds that view and loads the
 * preference's value into a 1–100 number picker. onDialogClosed writes the picked value back on
 * OK. The binding field links the bind and close steps, so onDialogClosed relies on
 * onBindDialogView having run.
 */
package com.tordato.countryradios.preference.sleeptimer

import android.content.Context
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.PreferenceDialogFragmentCompat
import com.garlano.ituner.preference.NumberPickerPreference
import com.tordato.countryradios.databinding.CrRegionsItemBinding
import com.tordato.radios.ma.R

class SleepTimerPreferenceDialogFragment : PreferenceDialogFragmentCompat() {

    var binding: CrRegionsItemBinding? = null

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)
        binding = CrRegionsItemBinding.bind(view)
        with(binding!!.regionTitle as NumberPicker) {
            minValue = 1
            maxValue = 100
            wrapSelectorWheel = true
            // This cast throws if the dialog is opened for a preference that is not a
            // NumberPickerPreference.
            value = (preference as NumberPickerPreference).value
        }
    }

    override fun onCreateDialogView(context: Context): View {
        // This binding is local and only sets the summary; the field is filled later in
        // onBindDialogView.
        val binding = CrRegionsItemBinding.bind(
            layoutInflater.inflate(
                R.layout.preference_sleep_timer_dialog,
                null,
                false
            )
        )
        (binding.regionStationsCount as TextView).text =
            context.getString(R.string.TRANS_PREF_SLEEP_TIMER_SUMMARY, "")
        return binding.rootView as ConstraintLayout
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult) {
            (binding!!.regionTitle as NumberPicker).clearFocus()
            // Focus is cleared first so that text still being typed into the picker is taken into
            // value.
            val newValue = (binding!!.regionTitle as NumberPicker).value
            val preference: NumberPickerPreference = preference as NumberPickerPreference
            // The value is stored only if the change listener accepts it; a cancelled dialog
            // leaves the preference untouched.
            if (preference.callChangeListener(newValue)) {
                preference.value = newValue
            }
        }
    }
}
