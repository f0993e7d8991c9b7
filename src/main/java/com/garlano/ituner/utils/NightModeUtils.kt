/*
 * Maps the stored night-mode preference onto AppCompat's app-wide default night mode, and reports
 * whether an activity's current configuration is in night mode.
 */
package com.garlano.ituner.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration

import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager

import com.garlano.itunerlib.R

/**
 * Helper methods used for managing Night Mode.
 */
object NightModeUtils {
    private const val NIGHT_MODE_YES = "yes"
    private const val NIGHT_MODE_NO = "no"
    private const val NIGHT_MODE_AUTO = "auto"
    /**
     * A missing preference reads as "yes", always dark; an unrecognised value matches no branch
     * and leaves the current default unchanged.
     */
    fun applyNightMode(context: Context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val nightMode = prefs.getString(context.getString(R.string.pref_key_night_mode),
            NIGHT_MODE_YES)
        when (nightMode) {
            NIGHT_MODE_NO -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            NIGHT_MODE_YES -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            NIGHT_MODE_AUTO -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    fun isNightModeActive(activity: Activity): Boolean {
        // Keeps only the night bits of uiMode; anything but UI_MODE_NIGHT_NO, including
        // UI_MODE_NIGHT_UNDEFINED, counts as active.
        return activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK != Configuration.UI_MODE_NIGHT_NO
    }
}
