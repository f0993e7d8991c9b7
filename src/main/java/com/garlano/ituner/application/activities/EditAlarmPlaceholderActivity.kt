package com.garlano.ituner.application.activities

import android.app.Activity
import android.os.Bundle

/**
 * What the system opens when the user taps the scheduled alarm in the clock's UI: the app itself.
 */
class EditAlarmPlaceholderActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
        finish()
    }
}
