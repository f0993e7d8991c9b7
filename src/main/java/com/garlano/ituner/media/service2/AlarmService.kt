/*
 * A foreground service that raises a full-screen alarm notification and asks the media browser
 * service to start alarm playback. onCreate runs in a fixed order: it creates the notification
 * channel if it is missing, enters the foreground with a notification titled with the alarm label
 * and the current time, and then connects to MediaService2. Once connected, it sends
 * COMMAND_PLAY_ALARM through the media controller, and onDestroy disconnects. onBind returns null,
 * so clients cannot bind to it.
 */
package com.garlano.ituner.media.service2

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.IBinder
import android.text.format.DateFormat
import android.util.Log
import android.support.v4.media.session.MediaControllerCompat

import androidx.core.app.NotificationCompat

import com.garlano.ituner.application.activities.AlarmActivity
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.itunerlib.R

import de.pellatec.truth.ConfigurationLocales

import java.util.Calendar

/**
 * The same id is used both to look up or create the channel and to build the notification, so both
 * uses must stay equal.
 */
private const val CHANNEL_ID = "AlarmChannel"
internal const val TAG = "AlarmService"

/**
 * Service which runs when a mediaPlayer alarm is activated. It launches the specific command to the
 * MediaBrowserService which receives the command and play an alarm.
 */
class AlarmService : Service() {

    /**
     * Set in launchAlarmOnMediaService from onCreate, and onDestroy dereferences it with !!.
     */
    private var mediaBrowserConnection: MyMediaBrowserConnection? = null
    private var notificationManager: NotificationManager? = null

    override fun onCreate() {
        super.onCreate()

        // Must be assigned before createChannel, which uses notificationManager with !!.
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        createChannel()
        // The channel must exist before startForeground posts this notification on CHANNEL_ID. The
        // value 35 is the notification id.
        startForeground(35, buildNotification())
        launchAlarmOnMediaService()
    }

    private fun buildNotification(): Notification {
        val notificationIntent = Intent(this, AlarmActivity::class.java)
        // NO_HISTORY keeps AlarmActivity out of the back stack once the user leaves it.
        notificationIntent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        // FLAG_UPDATE_CURRENT refreshes an existing PendingIntent that has request code 0, and
        // FLAG_IMMUTABLE stops the receiver from filling in the intent.
        val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // The title is formatted with the first configured locale.
        val currentLocale = ConfigurationLocales.getLocales(resources.configuration).get(0)
        val stringTitle: String

        val cal = Calendar.getInstance()
        // Seconds and milliseconds are zeroed so the title shows only the current hour and minute,
        // for example "07:30" or "7:30 AM", depending on the device's 24-hour setting.
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)

        val title = String.format(currentLocale, "%s: %s", getString(R.string.TRANS_PREF_ALARM),
                DateFormat.getTimeFormat(this).format(cal.time))

        stringTitle = title
        // The value -0x1 equals DEFAULT_ALL, which asks for the default sound, vibration and
        // lights. VISIBILITY_PUBLIC shows the full content on the lock screen, and the full-screen
        // intent opens AlarmActivity.
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(stringTitle)
                .setSmallIcon(R.drawable.ic_status)
                .setLargeIcon(BitmapFactory.decodeResource(resources,
                        R.mipmap.ic_launcher))
                .setWhen(System.currentTimeMillis())
                .setDefaults(-0x1)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setFullScreenIntent(pendingIntent, true)
                .setAutoCancel(true)

        return builder.build()
    }

    private fun createChannel() {
        // Channel settings only apply at creation. If the channel already exists, it is reused
        // unchanged, because Android keeps the settings of an existing channel.
        if (notificationManager!!.getNotificationChannel(CHANNEL_ID) == null) {
            val notificationChannel = NotificationChannel(CHANNEL_ID, "Alarm clock", NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.description = "Alerts that are displayed when the alarm is active"
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            notificationChannel.enableVibration(true)
            notificationChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            // The channel has no sound of its own. The vibration pattern alternates off and on
            // durations in milliseconds.
            notificationChannel.setSound(null, null)

            notificationManager!!.createNotificationChannel(notificationChannel)
            Log.d(TAG, "createChannel: New channel created")
        } else {
            Log.d(TAG, "createChannel: Existing channel reused")
        }
    }

    private fun launchAlarmOnMediaService() {

        // The service plays no audio itself. It connects to MediaService2 and starts the alarm
        // there by sending a command.
        mediaBrowserConnection = MyMediaBrowserConnection(this,
                MediaService2::class.java)
        mediaBrowserConnection?.setConnectionListener(
                object : MyMediaBrowserConnection.ConnectionListener {
                    override fun onConnected(controller: MediaControllerCompat) {
                        // Sent only once the controller is connected. The null arguments mean the
                        // command carries no extras and asks for no result.
                        controller.sendCommand("COMMAND_PLAY_ALARM", null, null)
                    }

                    override fun onDisconnected() {}
                }
        )

        // The listener is set before connect(), so the onConnected callback cannot be missed.
        mediaBrowserConnection!!.connect()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()

        // Disconnect from the MediaService
        mediaBrowserConnection!!.disconnect()
    }
}
