/*
 * Inflates the sleep timer dialog layout, binds it through CrRegionsItemBinding and shows its
 * number picker, limited to 1–100, inside an alert dialog styled BestAlertDialog and titled with
 * the sleep timer string. The binding is kept in a field. OK passes this fragment and 2 to
 * `y0$$ExternalSyntheticLambda0`, and Cancel just dismisses.
 */
package com.tordato.countryradios.preference.sleeptimer

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.NumberPicker
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.tordato.countryradios.databinding.CrRegionsItemBinding
import com.tordato.radios.ma.R
import com.tappx.a.`y0$$ExternalSyntheticLambda0`

/**
 * Asks for a sleep timer length in minutes, starting from the Int under
 * "com.tordato.EXTRA_INITIAL_VALUE".
 */
class SleepTimerDurationDialogFragment : DialogFragment() {

    var binding: CrRegionsItemBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val title = getString(R.string.TRANS_PREF_SLEEP_TIMER)
        // getInt yields 0 when the key is absent.
        val initialValue: Int = requireArguments().getInt("com.tordato.EXTRA_INITIAL_VALUE")

        // Inflated without a parent because the AlertDialog attaches the view through setView.
        this.binding = CrRegionsItemBinding.bind(layoutInflater.inflate(R.layout.preference_sleep_timer_dialog, null, false))
        (binding!!.regionStationsCount as TextView).text = context.getString(R.string.TRANS_PREF_SLEEP_TIMER_SUMMARY, "")
        // The binding's regionTitle is used as a NumberPicker here, so the layout must put one
        // under that slot.
        with(binding!!.regionTitle as NumberPicker) {
            minValue = 1
            maxValue = 100
            // Wrapping lets scrolling past 100 continue at 1 and below 1 continue at 100.
            wrapSelectorWheel = true
            // The value is set after min and max, so it is judged against the 1–100 range.
            value = initialValue
        }

        return AlertDialog.Builder(context, R.style.BestAlertDialog)
            .setTitle(title)
            .setView(binding!!.rootView as ConstraintLayout)
            .setPositiveButton(android.R.string.ok, `y0$$ExternalSyntheticLambda0`(this, 2))
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
