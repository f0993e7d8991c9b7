/*
 * Keeps app usage and rating-prompt data as stored settings through PreferencesHelpers, under keys
 * that are string resources resolved against the application. Each getter returns the stored
 * value, or 0, an empty string or false when nothing has been saved. The setters, increment
 * methods and event methods write back under the same keys, so each getter reads what its paired
 * writer stored. The class holds no state of its own apart from the application reference.
 * sessionStarted resets the per-session values in one batch, and sessionStopped and setPlayTimes
 * then fill them in again.
 */
package com.garlano.ituner.usagetracker

import android.app.Application
import androidx.annotation.StringRes
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers

class AppUsageTrackerModuleImpl(private val application: Application) : AppUsageTrackerModule {

    /**
     * Turns a resource id into the key string. The batch editor takes plain string keys, whereas
     * the other PreferencesHelpers calls take the resource id directly.
     */
    private fun @receiver:StringRes Int.key(): String = this.let(application::getString)

    /**
     * Sets the same flag that hasExecutedFirstClick reads. Once this has run, that getter returns
     * true.
     */
    override fun disableFirstClick() {
        PreferencesHelpers.setBooleanSetting(application, R.string.first_session_first_click_complete, true)
    }

    override fun getFirstSessionTimestamp(): Long {
        return PreferencesHelpers.getLongSetting(application, R.string.first_session_timestamp, 0L)
    }

    override fun getFirstSessionVersionName(): String {
        return PreferencesHelpers.getStringSetting(application, R.string.first_session_version_name, "")
    }

    override fun getLastExitedAppTimestamp(): Long {
        return PreferencesHelpers.getLongSetting(application, R.string.pref_key_other_last_left_app_at, 0L)
    }

    override fun getRaterLastDisplayedSession(): Int {
        return PreferencesHelpers.getIntSetting(application, R.string.pref_key_other_rater_last_session, 0)
    }

    override fun getRaterSuccessfulPlayCount(): Int {
        return PreferencesHelpers.getIntSetting(application, R.string.pref_key_other_rater_successfull_plays, 0)
    }

    override fun getSessionPlayTime(): Long {
        return PreferencesHelpers.getLongSetting(application, R.string.pref_key_other_session_played_time, 0L)
    }

    override fun getSessionStartedTimestamp(): Long {
        return PreferencesHelpers.getLongSetting(application, R.string.pref_key_other_started_last_session_at, 0L)
    }

    override fun getSessionsCount(): Int {
        return PreferencesHelpers.getIntSetting(application, R.string.pref_key_other_sessions_count, 0)
    }

    override fun getSmartphoneZappingCounter(): Long {
        return PreferencesHelpers.getLongSetting(application, R.string.pref_key_other_smartphone_zapping_counter, 0L)
    }

    override fun getTotalPlayTime(): Long {
        return PreferencesHelpers.getLongSetting(application, R.string.pref_key_other_played_time, 0L)
    }

    override fun hasExecutedFirstClick(): Boolean {
        return PreferencesHelpers.getBooleanSetting(application, R.string.first_session_first_click_complete, false)
    }

    override fun hasRaterReceivedStreamError(): Boolean {
        return PreferencesHelpers.getBooleanSetting(application, R.string.pref_key_other_rater_errors, false)
    }

    override fun hasSetFirstSessionProperties(): Boolean {
        return PreferencesHelpers.getBooleanSetting(application, R.string.first_session_properties_complete, false)
    }

    /**
     * Reads the current count and writes it back plus one in two separate calls. With a stored
     * count of 2, the new value is 3.
     */
    override fun incrementRaterSuccessfulPlayCount() {
        PreferencesHelpers.setIntSetting(
            application,
            R.string.pref_key_other_rater_successfull_plays,
            getRaterSuccessfulPlayCount() + 1
        )
    }

    override fun incrementSmartphoneZappingCounter() {
        // A counter of 0 is taken as never started, so it is seeded from the current session's
        // successful plays. For example, with a counter of 0 and 3 plays, 4 is stored. With a
        // counter of 0 and 0 plays, 1 is stored.
        val zappingCounter = getSmartphoneZappingCounter().let {
            if (it == 0L) getRaterSuccessfulPlayCount().toLong()
            else it
        }
        PreferencesHelpers.setLongSetting(
            application,
            R.string.pref_key_other_smartphone_zapping_counter,
            zappingCounter + 1
        )
    }

    /**
     * Stores whichever session number the caller passes in. getRaterLastDisplayedSession returns
     * it unchanged.
     */
    override fun raterDisplayed(currentSessionCount: Int) {
        PreferencesHelpers.setIntSetting(application, R.string.pref_key_other_rater_last_session, currentSessionCount)
    }

    override fun raterReceivedStreamError() {
        PreferencesHelpers.setBooleanSetting(application, R.string.pref_key_other_rater_errors, true)
    }

    /**
     * Sets the "dismissed" key, which is the one wasRaterUsedBefore reads.
     */
    override fun raterUsed() {
        PreferencesHelpers.setBooleanSetting(application, R.string.pref_key_other_rater_dismissed, true)
    }

    override fun sessionStarted(secondsTimestamp: Long) {
        // All six writes go through one batch, and the session count is read before it is written.
        // For example, a stored count of 4 becomes 5.
        PreferencesHelpers.setBatchSettings(application) { editor ->
            editor.putInt(R.string.pref_key_other_sessions_count.key(), getSessionsCount() + 1)
            editor.putLong(R.string.pref_key_other_started_last_session_at.key(), secondsTimestamp)
            // Clears the exit time, so getLastExitedAppTimestamp returns 0 until sessionStopped
            // runs in this session.
            editor.putLong(R.string.pref_key_other_last_left_app_at.key(), 0L)
            editor.putLong(R.string.pref_key_other_session_played_time.key(), 0L)
            // Successful plays and the error flag are reset each session. This also changes what
            // incrementSmartphoneZappingCounter seeds from.
            editor.putInt(R.string.pref_key_other_rater_successfull_plays.key(), 0)
            editor.putBoolean(R.string.pref_key_other_rater_errors.key(), false)
        }
    }

    /**
     * Records only the exit time. The session count and the play times are left unchanged.
     */
    override fun sessionStopped(secondsTimestamp: Long) {
        PreferencesHelpers.setLongSetting(application, R.string.pref_key_other_last_left_app_at, secondsTimestamp)
    }

    /**
     * The two values are written separately; hasSetFirstSessionProperties reads the flag that is
     * set after them.
     */
    override fun setFirstSessionProperties(timestamp: Long, versionName: String) {
        PreferencesHelpers.setLongSetting(application, R.string.first_session_timestamp, timestamp)
        PreferencesHelpers.setStringSetting(application, R.string.first_session_version_name, versionName)
        PreferencesHelpers.setBooleanSetting(application, R.string.first_session_properties_complete, true)
    }

    override fun setLastHeardStation(playable: Playable) {
        // Only a Radio has its objectId stored. Any other playable is ignored, and the previous
        // value is kept.
        if (playable is Radio) {
            PreferencesHelpers.setLongSetting(application, R.string.pref_key_other_previous_radio_id, playable.objectId)
        }
    }

    /**
     * Both values overwrite the stored ones rather than being added to them. The caller must
     * therefore pass running totals.
     */
    override fun setPlayTimes(totalSeconds: Long, sessionSeconds: Long) {
        PreferencesHelpers.setBatchSettings(application) { editor ->
            editor.putLong(R.string.pref_key_other_played_time.key(), totalSeconds)
            editor.putLong(R.string.pref_key_other_session_played_time.key(), sessionSeconds)
        }
    }

    /**
     * Stays false until raterUsed has been called. sessionStarted does not reset it.
     */
    override fun wasRaterUsedBefore(): Boolean {
        return PreferencesHelpers.getBooleanSetting(application, R.string.pref_key_other_rater_dismissed, false)
    }
}
