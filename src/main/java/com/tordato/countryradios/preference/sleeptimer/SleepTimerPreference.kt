/*
 * Shows a sleep timer row with a play/pause button, a duration button and a "Stopping at" label,
 * and keeps its state in shared preferences. When attached, it reads the duration and the start
 * timestamp, and a positive timestamp means the timer is running. Binding the view holder sets up
 * the two buttons: one opens a duration dialog through the listener's fragment, and the other
 * toggles the timer, saves it with saveData() and starts or cancels the timer through the use-case
 * classes. updatePlayPauseVisibility() and updateStopLabel() redraw from the current fields and
 * need binding to be set first.
 */
package com.tordato.countryradios.preference.sleeptimer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceViewHolder
import androidx.viewbinding.ViewBindings
import com.garlano.ituner.utils.UserAlarmUseCase
import com.garlano.ituner.utils.UserSleepTimerUseCase
import com.garlano.ituner.utils.Utils
import com.tordato.countryradios.databinding.CrRegionsItemBinding
import com.tordato.countryradios.screens.permissions.RequestAlarmPermissionsDialog
import com.tordato.countryradios.screens.preferences.PreferencesFragment
import com.tordato.countryradios.screens.preferences.PreferencesFragmentStartSleepTimer
import com.tordato.radios.ma.R
import com.welnevo.EventDispatcher
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SleepTimerPreference(
    context: Context,
    attrs: AttributeSet
) : Preference(context, attrs) {

    /**
     * Set in onBindViewHolder; the update methods use it with !!, so they must not run before the
     * first bind.
     */
    var binding: CrRegionsItemBinding? = null
    // Keeps saveData() from persisting while the views are being bound
    var isBindingViewHolder: Boolean = false
    /**
     * Loaded with a default of 15 when the key is missing; saveData() never writes it here.
     */
    var sleepTimerMinutes: Int = 0
    /**
     * Wall-clock milliseconds when the timer started, or 0 when it is stopped.
     */
    var startedTimestamp: Long = 0L
    var isTimerActive: Boolean = false
    /**
     * Supplies the fragment, cast to PreferencesFragment, and the preference used by the click
     * handlers; when it is null, the duration button does nothing and play/pause only changes the
     * local state and prefs.
     */
    var listener: EventDispatcher? = null

    init {
        layoutResource = R.layout.preference_sleep_timer
    }

    override fun onAttachedToHierarchy(preferenceManager: PreferenceManager) {
        super.onAttachedToHierarchy(preferenceManager)
        val sharedPreferences = this.sharedPreferences!!
        sleepTimerMinutes = sharedPreferences.getInt(context.getString(R.string.pref_key_sleep_timer_duration), 15)
        startedTimestamp = sharedPreferences.getLong(context.getString(R.string.pref_key_sleep_timer_started_timestamp), 0L)
        // Running is not stored as its own value: any positive timestamp counts as running.
        isTimerActive = startedTimestamp > 0L
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // Views are looked up one by one so that a missing one reports its ID
        val itemView = holder.itemView
        var missingId = R.id.play_pause_button
        val playPauseButton = ViewBindings.findChildViewById<ImageButton>(itemView, R.id.play_pause_button)
        if (playPauseButton != null) {
            missingId = R.id.sleep_timer_duration
            val durationButton = ViewBindings.findChildViewById<Button>(itemView, R.id.sleep_timer_duration)
            if (durationButton != null) {
                missingId = R.id.stopping_at
                val stoppingAtView = ViewBindings.findChildViewById<TextView>(itemView, R.id.stopping_at)
                if (stoppingAtView != null) {
                    missingId = android.R.id.title
                    if (ViewBindings.findChildViewById<TextView>(itemView, android.R.id.title) != null) {
                        // The result is unused; the cast only makes the bind fail if the row root
                        // is not a ConstraintLayout.
                        itemView as ConstraintLayout
                        binding = CrRegionsItemBinding(playPauseButton, durationButton, stoppingAtView)
                        isBindingViewHolder = true

                        // The formatter takes seconds, so for example 15 minutes becomes 900.
                        val durationSeconds = sleepTimerMinutes * 60
                        val durationText = Utils.makeDurationMinutesString(durationSeconds)
                        (binding!!.regionTitle as Button).text = durationText

                        updatePlayPauseVisibility()
                        updateStopLabel()

                        (binding!!.regionTitle as Button).setOnClickListener { v ->
                            val prefKey = v.context.getString(R.string.pref_key_sleep_timer_duration)
                            // Without a listener there is no fragment manager to show the dialog
                            // on.
                            listener?.let { dispatcher ->
                                val initialValue: Int = sleepTimerMinutes
                                val dialog = SleepTimerDurationDialogFragment().apply {
                                    arguments = bundleOf(
                                        "com.tordato.EXTRA_PREF_KEY" to prefKey,
                                        "com.tordato.EXTRA_INITIAL_VALUE" to initialValue,
                                    )
                                }
                                // The dialog gets the pref key and the current minutes as
                                // arguments and is shown on the fragment's parent manager.
                                dialog.show((dispatcher.fragment as PreferencesFragment).parentFragmentManager, "preference.dialog")
                            }
                        }

                        (binding!!.rootView as ImageButton).setOnClickListener { view: View ->
                            val newState = !this.isTimerActive
                            this.isTimerActive = newState
                            // A start sets the current time; a stop clears the timestamp to 0.
                            this.startedTimestamp = if (newState) System.currentTimeMillis() else 0L
                            updatePlayPauseVisibility()
                            updateStopLabel()
                            // isBindingViewHolder is false by the time a click runs, so this write
                            // goes through.
                            saveData()

                            if (newState) {
                                // For example, a start at 1,000,000 ms with 15 minutes gives
                                // 1,000,000 + 900,000 = 1,900,000 ms.
                                val endingAt = this.startedTimestamp + (this.sleepTimerMinutes * 60_000L)
                                this.listener?.let { dispatcher ->
                                    val fragment = dispatcher.fragment as PreferencesFragment
                                    val hasPermissions = UserAlarmUseCase.hasAlarmAndNotificationPermissions(fragment.requireContext())
                                    // Without alarm and notification permissions, the start is
                                    // undone on the dispatcher's preference and the cleared state
                                    // is saved before the permission dialog is requested.
                                    if (!hasPermissions) {
                                        (dispatcher.preference as SleepTimerPreference).apply {
                                            if (binding != null) {
                                                this.isTimerActive = false
                                                this.startedTimestamp = 0L
                                                updatePlayPauseVisibility()
                                                updateStopLabel()
                                                saveData()
                                            }
                                        }
                                        // FragmentManager throws if a dialog is shown after its
                                        // state has been saved, so the dialog is skipped in that
                                        // case.
                                        if (!fragment.childFragmentManager.isStateSaved) {
                                            RequestAlarmPermissionsDialog().show(fragment.childFragmentManager, "ALARM_PERMISSIONS")
                                        }
                                    } else {
                                        fragment.mediaBrowserConnection!!.mediaController?.let { controller ->
                                            GlobalScope.launch(Dispatchers.IO, block = PreferencesFragmentStartSleepTimer(fragment, controller))
                                        }
                                        UserSleepTimerUseCase.startSleepTimer(fragment.requireContext(), fragment.preferenceManager.sharedPreferences!!, endingAt)
                                    }
                                }
                            } else {
                                this.listener?.let { dispatcher ->
                                    val fragment = dispatcher.fragment as PreferencesFragment
                                    // Stopping cancels the timer using the fragment's context and
                                    // its shared preferences.
                                    UserSleepTimerUseCase.cancelSleepTimer(fragment.requireContext(), fragment.preferenceManager.sharedPreferences!!)
                                }
                            }
                        }

                        // Cleared before returning so that later saveData() calls write again.
                        isBindingViewHolder = false
                        return
                    }
                }
            }
        }
        // Reached if any of the four lookups fails; missingId holds the first view that was not
        // found.
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    fun saveData() {
        if (isBindingViewHolder) return
        // Without shared preferences nothing is saved.
        val sharedPreferences = sharedPreferences ?: return
        // An inactive timer saves 0, which onAttachedToHierarchy reads back as stopped.
        val persistTimestamp = if (isTimerActive) startedTimestamp else 0L
        sharedPreferences.edit {
            putLong(context.getString(R.string.pref_key_sleep_timer_started_timestamp), persistTimestamp)
        }
    }

    fun updatePlayPauseVisibility() {
        // Shows pause while the timer runs, and the duration button is disabled so the duration
        // cannot change mid-run.
        val iconRes = if (isTimerActive) R.drawable.mytuner_vec_pause else R.drawable.mytuner_vec_play
        (binding!!.rootView as ImageButton).setImageResource(iconRes)
        (binding!!.regionTitle as Button).isEnabled = !isTimerActive
    }

    fun updateStopLabel() {
        // INVISIBLE keeps the label's layout space, so the row does not shift when it toggles.
        if (!isTimerActive) {
            (binding!!.regionStationsCount as TextView).visibility = View.INVISIBLE
            return
        }
        // The end is the start plus the minutes in milliseconds, matching the endingAt value
        // passed when the timer starts.
        val endTimestamp = startedTimestamp + (sleepTimerMinutes * 60_000L)
        val endDate = Date(endTimestamp)
        // Formatted in the locale's short time style; for example, a start at 22:00 with 30
        // minutes shows the local form of 22:30.
        val time = DateFormat.getTimeInstance(DateFormat.SHORT).format(endDate)
        (binding!!.regionStationsCount as TextView).visibility = View.VISIBLE
        (binding!!.regionStationsCount as TextView).text = "Stopping at $time"
    }
}
