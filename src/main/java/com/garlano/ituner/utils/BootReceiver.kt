/*
 * Passes the boot-completed broadcast to UserAlarmUseCase.onBootReceived, logging every action and
 * ignoring the others and a null context.
 */
package com.garlano.ituner.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import timber.log.Timber

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Timber.d("onReceive() was activated with action: ${intent?.action}")
        // AlarmManager drops all registered alarms on reboot.
        if (intent?.action == Intent.ACTION_BOOT_COMPLETED) {
            context ?: return
            UserAlarmUseCase.onBootReceived(context)
        }
    }
}
