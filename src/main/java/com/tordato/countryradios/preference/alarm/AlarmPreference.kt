/*
 * Preference row for an alarm, with an on/off switch, a time label and seven day toggles.
 * onAttachedToHierarchy loads the stored state into fields, and onBindViewHolder pushes that state
 * into the views and attaches listeners. Each later toggle updates the fields and calls saveData,
 * which writes the flag and the day set back. isBindingViewHolder stops the programmatic checks
 * made during binding from triggering writes. Taps on the time are only forwarded to
 * timeClickedListener, and saveData never writes the time.
 */
package com.tordato.countryradios.preference.alarm

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton

import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceViewHolder

import com.garlano.ituner.preference.TimePreference
import com.tordato.countryradios.databinding.PreferenceAlarmBinding
import com.tordato.radios.ma.R

import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Calendar
import java.util.LinkedList
import java.util.Locale

class AlarmPreference(context: Context, attrs: AttributeSet) : Preference(context, attrs) {
    /**
     * Mirrors the switch: it is loaded from preferences and then updated by AlarmChangeListener.
     */
    var alarmEnabled: Boolean = false
    /**
     * Null until onAttachedToHierarchy runs; from then on it is non-null because of the midnight
     * fallback.
     */
    var time: LocalTime? = null
    var weekdays: MutableSet<String> = mutableSetOf()
    /**
     * Reassigned on every bind. updateIsEnabledDependencies and the change listener throw if they
     * run before the first bind.
     */
    lateinit var binding: PreferenceAlarmBinding
    var timeClickedListener: TimeClickedListener? = null
    /**
     * True only while onBindViewHolder sets checked states, so that saveData skips writing values
     * it is merely displaying.
     */
    var isBindingViewHolder = false
    /**
     * The locale is chosen only to get 24-hour or 12-hour output, e.g. 08:00 shows as "08:00"
     * under FRENCH and as "8:00 AM" under US.
     */
    val formatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        .withLocale(if (DateFormat.is24HourFormat(context)) Locale.FRENCH else Locale.US)

    init {
        layoutResource = R.layout.preference_alarm
    }

    override fun onAttachedToHierarchy(preferenceManager: PreferenceManager) {
        super.onAttachedToHierarchy(preferenceManager)
        // Throws if the preference has no SharedPreferences to read from.
        val sharedPrefs: SharedPreferences = sharedPreferences!!
        alarmEnabled = sharedPrefs.getBoolean(prefKey(R.string.pref_key_alarm), false)
        // A missing key yields the "08:00" default, and only a null result falls back to 0:00.
        time = sharedPrefs.getString(
            prefKey(R.string.pref_key_alarm_time),
            "08:00"
        )?.let {
            LocalTime.of(
                TimePreference.getHour(it),
                TimePreference.getMinute(it)
            )
        } ?: LocalTime.of(0, 0)
        // Copied into a mutable set so that the toggles edit a private copy, not the instance
        // returned by SharedPreferences.
        weekdays = sharedPrefs.getStringSet(
            prefKey(R.string.pref_key_alarm_days),
            null
        )?.toMutableSet() ?: mutableSetOf()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        PreferenceAlarmBinding.bind(holder.itemView).apply {
            binding = this
            // Attached before the switch is checked at the end of binding, so that check does fire
            // the listener, but saveData returns early because the flag is set.
            alarmOnOff.setOnCheckedChangeListener(AlarmChangeListener())
            isBindingViewHolder = true
            val daysInWeek = listOf(
                monday,
                tuesday,
                wednesday,
                thursday,
                friday,
                saturday,
                sunday
            )
            // A Sunday-first locale gives Sun, Mon … Sat; any other locale keeps Mon … Sun.
            val reOrderedDaysInWeek = LinkedList(daysInWeek).also {
                // Move Sunday to the front when the locale's week starts on Sunday
                if (Calendar.getInstance().firstDayOfWeek == Calendar.SUNDAY) {
                    it.removeLast()
                    it.addFirst(sunday)
                }
            }
            // The same toggle instances are removed and then re-added in the chosen order.
            weekdays.removeAllViews()
            reOrderedDaysInWeek.forEach {
                weekdays.addView(it)
            }
            // Weekdays toggle buttons content are showed short so we have to take(2).
            monday.apply {
                // For example, "Monday" becomes "Mo". The on and off text are the same, so only
                // the checked state shows whether a day is selected.
                val weekdayString = this@AlarmPreference.context.getString(R.string.TRANS_WEEKDAY_MONDAY).take(2)
                textOff = weekdayString
                textOn = weekdayString
            }
            tuesday.apply {
                val weekdayString = this@AlarmPreference.context.getString(R.string.TRANS_WEEKDAY_TUESDAY).take(2)
                textOff = weekdayString
                textOn = weekdayString
            }
            wednesday.apply {
                val weekdayString = this@AlarmPreference.context.getString(R.string.TRANS_WEEKDAY_WEDNESDAY).take(2)
                textOff = weekdayString
                textOn = weekdayString
            }
            thursday.apply {
                val weekdayString = this@AlarmPreference.context.getString(R.string.TRANS_WEEKDAY_THURSDAY).take(2)
                textOff = weekdayString
                textOn = weekdayString
            }
            friday.apply {
                val weekdayString = this@AlarmPreference.context.getString(R.string.TRANS_WEEKDAY_FRIDAY).take(2)
                textOff = weekdayString
                textOn = weekdayString
            }
            saturday.apply {
                val weekdayString = this@AlarmPreference.context.getString(R.string.TRANS_WEEKDAY_SATURDAY).take(2)
                textOff = weekdayString
                textOn = weekdayString
            }
            sunday.apply {
                val weekdayString = this@AlarmPreference.context.getString(R.string.TRANS_WEEKDAY_SUNDAY).take(2)
                textOff = weekdayString
                textOn = weekdayString
            }
            alarmOnOff.isChecked = alarmEnabled
            // Called explicitly because setting isChecked to its current value fires no change
            // listener.
            updateIsEnabledDependencies(alarmEnabled)
            alarmTime.text = formatter.format(time)

            // Day keys run from "1" (Sunday) to "7" (Saturday)
            listOf("1", "2", "3", "4", "5", "6", "7").forEach { dayKey ->
                val wasAlarmDaySet = this@AlarmPreference.weekdays.contains(dayKey)
                // The listener stores values from the pref_key_alarm_*_value resources, so those
                // must equal these literals for a saved day to show as checked again.
                when (dayKey) {
                    "1" -> sunday.isChecked = wasAlarmDaySet
                    "2" -> monday.isChecked = wasAlarmDaySet
                    "3" -> tuesday.isChecked = wasAlarmDaySet
                    "4" -> wednesday.isChecked = wasAlarmDaySet
                    "5" -> thursday.isChecked = wasAlarmDaySet
                    "6" -> friday.isChecked = wasAlarmDaySet
                    "7" -> saturday.isChecked = wasAlarmDaySet
                }
            }
            this.alarmTime.setOnClickListener(AlarmClickListener())
            // A single instance serves all seven days and tells them apart by button identity.
            val alarmDayToggleListener = AlarmChangeListener()
            monday.setOnCheckedChangeListener(alarmDayToggleListener)
            tuesday.setOnCheckedChangeListener(alarmDayToggleListener)
            wednesday.setOnCheckedChangeListener(alarmDayToggleListener)
            thursday.setOnCheckedChangeListener(alarmDayToggleListener)
            friday.setOnCheckedChangeListener(alarmDayToggleListener)
            saturday.setOnCheckedChangeListener(alarmDayToggleListener)
            sunday.setOnCheckedChangeListener(alarmDayToggleListener)

            // From here on, every change is user-driven and gets saved.
            isBindingViewHolder = false
        }
    }

    /**
     * Enables or disables the time label and every day toggle together. The switch itself is left
     * enabled so that it can turn them back on.
     */
    fun updateIsEnabledDependencies(alarmEnabled: Boolean) {
        binding.alarmTime.isEnabled = alarmEnabled
        binding.weekdays.children.forEach {
            it.isEnabled = alarmEnabled
        }
    }

    /**
     * Writes only the enabled flag and the day set. The write is skipped while binding or when
     * there is no preference store, and it is committed asynchronously through apply.
     */
    fun saveData() {
        if (isBindingViewHolder) return
        val pref = sharedPreferences ?: return
        val editor = pref.edit()
        editor.putBoolean(prefKey(R.string.pref_key_alarm), alarmEnabled)
        editor.putStringSet(prefKey(R.string.pref_key_alarm_days), weekdays.toSet())
        editor.apply()
    }

    /**
     * Opens the time dialog for the alarm time, seeded with the shown time, on the activity that
     * holds the preferences screen (the preference's context is that activity, themed).
     */
    fun onDialogCreated() {
        var activityContext = context
        // Unwraps themed ContextWrapper layers until the activity is reached. It throws
        // ClassCastException if a non-wrapper, non-activity context comes first.
        while (activityContext !is FragmentActivity) {
            activityContext = (activityContext as ContextWrapper).baseContext
        }
        AlarmTimeDialogFragment().apply {
            // The LocalTime is passed as a Serializable and is null if the preference was never
            // attached.
            arguments = bundleOf("com.tordato.EXTRA_INITIAL_VALUE" to time)
        }.show(activityContext.supportFragmentManager, "preference.dialog")
    }

    /**
     * Resolves a string resource, used both for preference key names and for the stored day
     * values.
     */
    fun prefKey(@StringRes idRes: Int): String {
        return context.getString(idRes)
    }

    // click on alarm time to open time picker
    private inner class AlarmClickListener : View.OnClickListener {
        /**
         * Nothing happens when no listener is set.
         */
        override fun onClick(view: View?) {
            timeClickedListener?.onTimeClicked(this@AlarmPreference)
        }
    }

    // change listener for alarm on/off and day toggles
    private inner class AlarmChangeListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            binding.apply {
                // Buttons are matched by identity against the current binding. Any other button
                // throws, because only the switch and the seven days get this listener.
                when (buttonView) {
                    alarmOnOff -> {
                        alarmEnabled = isChecked
                        updateIsEnabledDependencies(isChecked)
                    }

                    sunday -> {
                        if (isChecked) {
                            // Adding a day that is already present changes nothing, because the
                            // field is a set.
                            this@AlarmPreference.weekdays.add(prefKey(R.string.pref_key_alarm_sunday_value))
                        } else {
                            this@AlarmPreference.weekdays.remove(prefKey(R.string.pref_key_alarm_sunday_value))
                        }
                    }

                    monday -> {
                        if (isChecked) {
                            this@AlarmPreference.weekdays.add(prefKey(R.string.pref_key_alarm_monday_value))
                        } else {
                            this@AlarmPreference.weekdays.remove(prefKey(R.string.pref_key_alarm_monday_value))
                        }
                    }

                    tuesday -> {
                        if (isChecked) {
                            this@AlarmPreference.weekdays.add(prefKey(R.string.pref_key_alarm_tuesday_value))
                        } else {
                            this@AlarmPreference.weekdays.remove(prefKey(R.string.pref_key_alarm_tuesday_value))
                        }
                    }

                    wednesday -> {
                        if (isChecked) {
                            this@AlarmPreference.weekdays.add(prefKey(R.string.pref_key_alarm_wednesday_value))
                        } else {
                            this@AlarmPreference.weekdays.remove(prefKey(R.string.pref_key_alarm_wednesday_value))
                        }
                    }

                    thursday -> {
                        if (isChecked) {
                            this@AlarmPreference.weekdays.add(prefKey(R.string.pref_key_alarm_thursday_value))
                        } else {
                            this@AlarmPreference.weekdays.remove(prefKey(R.string.pref_key_alarm_thursday_value))
                        }
                    }

                    friday -> {
                        if (isChecked) {
                            this@AlarmPreference.weekdays.add(prefKey(R.string.pref_key_alarm_friday_value))
                        } else {
                            this@AlarmPreference.weekdays.remove(prefKey(R.string.pref_key_alarm_friday_value))
                        }
                    }

                    saturday -> {
                        if (isChecked) {
                            this@AlarmPreference.weekdays.add(prefKey(R.string.pref_key_alarm_saturday_value))
                        } else {
                            this@AlarmPreference.weekdays.remove(prefKey(R.string.pref_key_alarm_saturday_value))
                        }
                    }
                    else -> throw IllegalStateException()
                }
                // Runs after every toggle, including the switch. During binding it returns at
                // once.
                saveData()
            }
        }
    }
}
