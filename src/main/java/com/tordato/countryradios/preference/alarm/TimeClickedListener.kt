package com.tordato.countryradios.preference.alarm

/** Told when the alarm widget's time is tapped; the preferences screen opens the time dialog. */
fun interface TimeClickedListener {
    fun onTimeClicked(preference: AlarmPreference)
}
