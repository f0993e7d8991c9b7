package com.welnevo

import androidx.fragment.app.Fragment
import androidx.preference.Preference

/**
 * The sleep timer row's listener as the preferences screen sets it: the screen (fragment) and the
 * row (preference) it was set for, with the screen's callback for a timer switched on or off.
 */
class EventDispatcher(
    val fragment: Fragment,
    val preference: Preference,
    private val onSleepTimerChanged: (Boolean) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(sleepTimerActive: Boolean) = onSleepTimerChanged(sleepTimerActive)
}
