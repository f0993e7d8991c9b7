/*
 * Each call fetches preferences from PreferencesCache using the holder's context and a name passed
 * through StringCodec.decode, then wraps them in PrefsConfig.
 */
package com.garlano.mytunerlib.coroutines

import com.garlano.mytunerlib.keys.PrefsConfig
import com.garlano.mytunerlib.prefs.PreferencesCache
import com.garlano.mytunerlib.core.text.codec.StringCodec

class ProgressBarPrefsFactory(private val holder: PreferencesHolder) : () -> PrefsConfig {
    override fun invoke(): PrefsConfig {
        val preferences = PreferencesCache.getPreferences(
            holder.context,
            StringCodec.decode("item_list_progress_bar")
        )
        return PrefsConfig(preferences)
    }
}
