/*
 * Runs a one-shot foreground job that refreshes the radio catalog from the API and uploads
 * playback statistics, then stops itself. onCreate posts an indeterminate progress notification
 * and enters the foreground. The first onStartCommand launches sync on the IO dispatcher, which
 * runs both tasks concurrently and calls stopSelf once both have finished. The radio refresh is
 * throttled by timestamps kept in database settings, unless the device locale differs from the
 * stored one. onDestroy cancels the scope, which ends any unfinished work.
 */
package com.garlano.ituner.data

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.os.ConfigurationCompat

import com.garlano.coreprovider.android.OSFixes
import com.garlano.ituner.MyApplication
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.utils.NotificationChannelsHelper
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.db.objects.Setting
import com.garlano.mytuner.dataprovider.helpers.EventsHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

import kotlin.math.abs

class APISyncService : Service() {
    /**
     * Coroutine scope for running async code.
     */
    private val serviceScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Set on the first start command so that later start requests to the same service instance do
     * not launch a second sync.
     */
    private var intentHandled: Boolean = false

    private var notification: Notification? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        NotificationChannelsHelper.initializeNotificationChannels(this)
        notification = createNotification()
        startForeground(NOTIFICATION_ID, notification)
    }

    override fun onDestroy() {
        super.onDestroy()
        serviceScope.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(NOTIFICATION_ID, notification)
        if (!intentHandled) {
            intentHandled = true
            // The work runs on IO inside serviceScope, whose SupervisorJob keeps a failure here
            // from cancelling the scope itself.
            serviceScope.launch(Dispatchers.IO) {
                sync(this)
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    private fun createNotification(): Notification {
        val notificationBuilder = NotificationCompat.Builder(this.baseContext, "DEFAULT_NOTIFICATION_CHANNEL")
                .setContentTitle(this.getString(R.string.TRANS_UPDATING_CONTENT))
                .setSmallIcon(R.drawable.ic_status)
                .setProgress(0, 0, true)

        return notificationBuilder.build()
    }

    private fun sendPlaybackStatistics() {
        val appInstance = MyApplication.instance
        API.sendStatistics(appInstance.daoSession, AppSettingsManager.appCodename,
                appInstance.versionName, Preferences.deviceToken,
                "")
    }

    private suspend fun sync(scope: CoroutineScope) {
        // Both tasks start as async children of the caller's scope, so they run concurrently, and
        // stopSelf waits until both have joined.
        val updateRadiosJob = scope.async {
            Timber.d("updating radios")
            updateRadios()
        }
        val sendStatisticsJob = scope.async {
            Timber.d("updating statistics")
            sendPlaybackStatistics()

        }
        updateRadiosJob.join()
        sendStatisticsJob.join()
        Timber.d("stopping service")
        stopSelf()
    }

    private suspend fun updateRadios() {
        try {
            // Timestamps are in whole seconds, so they match NEW_UPDATE_DELAY and the interval
            // settings.
            val now = System.currentTimeMillis() / 1000
            val daoSession = MyApplication.instance.daoSession
            val serverTimestamp = Setting.getLongSetting(daoSession, "setting_key.server_timestamp", 0)
            val lastRequested = Setting.getLongSetting(daoSession, "setting_key.network_requests.last_requested", 0)
            val lastReceived = Setting.getLongSetting(daoSession, "setting_key.network_requests.last_received", 0)
            val updateInterval = Setting.getLongSetting(daoSession, "setting_key.network_requests.updated_data.time_interval", UPDATE_INTERVAL)
            val currentLocale = OSFixes.localeToSimplifiedString( ConfigurationCompat.getLocales(resources.configuration)[0]!!)
            val storedLocale = Setting.getStringSetting(daoSession, "setting_key.current_locale", null)

            // Check if locale has changed
            val newLocale = !(storedLocale != null && storedLocale == currentLocale)

            // Skips the update when the locale is unchanged and the last request was under 120 s
            // ago; abs also treats a stored time in the future as recent. A null stored locale
            // counts as changed, so the first run always proceeds.
            if (!newLocale && abs(now - lastRequested) < APISyncService.NEW_UPDATE_DELAY)
            {
                Timber.d("Less then 2 minutes since last request!")
                return
            }

            // With the default 8-hour interval (28800 s), a response received 5 hours (18000 s)
            // ago skips the update.
            if (!newLocale && abs(now - lastReceived) < updateInterval)
            {
                Timber.d("Less then %d hours since last request!", updateInterval/3600)
                return
            }

            // Waits START_DELAY_TIME, 10 s, before calling the API.
            try {
                delay(START_DELAY_TIME)
            } catch (ignored: InterruptedException) {
            }

            // The finish event is sent only if this call returns without throwing.
            API.updateRadios(daoSession, serverTimestamp, AppSettingsManager.appCodename,
                    MyApplication.instance.versionName,
                    currentLocale)
            // Notify that the database update finished
            EventsHelper.sendEvent(applicationContext, "com.garlano.mytuner.events.FINISH_UPDATE_DB")
        } catch (e: Exception) {
            // Failures from the settings, the delay or the API are printed and swallowed, so
            // updateRadios returns normally.
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * In seconds, because it is compared against second-based timestamps.
         */
        private const val NEW_UPDATE_DELAY = 2 * 60

        /**
         * Unique Identification Number for the Notification.
         * We use it on Notification start.
         */
        private const val NOTIFICATION_ID = 128

        /**
         * In milliseconds, the unit that delay takes.
         */
        private const val START_DELAY_TIME: Long = 10000

        // 8 hours
        private const val UPDATE_INTERVAL: Long = 8 * 3600
    }
}
