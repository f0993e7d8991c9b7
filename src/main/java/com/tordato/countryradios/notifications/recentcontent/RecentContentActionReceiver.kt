package com.tordato.countryradios.notifications.recentcontent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.media.session.MediaControllerCompat
import androidx.core.app.NotificationManagerCompat
import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.squareup.picasso.Picasso
import timber.log.Timber

class RecentContentActionReceiver : BroadcastReceiver() {

    /**
     * Null context or intent is ignored rather than treated as an error.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return
        intent ?: return

        when (intent.action) {
            ACTION_PLAY_ID -> {

                // Only handle the event if we have a valid MediaId, otherwise do nothing.
                val mediaServiceMediaId = MediaServiceMediaId.fromMediaId(intent.getStringExtra(EXTRA_MEDIA_ID))
                // Invalid or absent IDs return before goAsync(), so no pending result is left
                // unfinished.
                if (mediaServiceMediaId == null) {
                    Timber.d("Media ID is missing or invalid, cannot play recent content")
                    return
                }

                // Cancel pending image loads and remove the notification.
                Picasso.get().cancelTag("NOTIFICATION_SUGGESTIONS")
                // This ID has to match the one the suggestions notification was posted with, or
                // the notification stays visible.
                NotificationManagerCompat.from(context).cancel(1110)

                // Do the connection etc. asynchronously
                val pendingResult = goAsync()

                // Defaults to 0 when the extra is missing; only used for analytics.
                val itemPosition = intent.getIntExtra(
                    EXTRA_ITEM_POSITION, 0
                )

                val connection =
                    MyMediaBrowserConnection(
                        context.applicationContext,
                        MediaService2::class.java
                    )
                connection.setConnectionListener(
                    MediaServiceConnectionCallback(
                        connection,
                        pendingResult,
                        mediaServiceMediaId,
                        itemPosition
                    )
                )
                connection.connect()
            }
        }
    }

    /**
     * Holds the pending broadcast until the media service connects or the connection is lost;
     * finish() is called from onConnected or onDisconnected.
     */
    private class MediaServiceConnectionCallback(
        val connection: MyMediaBrowserConnection,
        val pendingResult: BroadcastReceiver.PendingResult,
        val mediaId: MediaServiceMediaId,
        val itemPosition: Int
    ) : MyMediaBrowserConnection.ConnectionListener {

        /**
         * Guards against disconnecting and finishing the pending result twice if onConnected fires
         * more than once.
         */
        private var isFinished: Boolean = false

        override fun onConnected(mediaController: MediaControllerCompat) {
            // Tell MediaService2 to play this item.
            mediaController.transportControls.playFromMediaId(mediaId.toMediaSessionId(), null)

            // Record analytics
            try {
                // Analytics failures must not stop the disconnect and finish below.
                MyApplication.getInstance().analyticsManager.clickedSuggestionsNotificationPlayable(itemPosition)
            } catch (ignored: Throwable) {
            }

            // We're done here, disconnect and finish the pending broadcast
            if (!isFinished) {
                isFinished = true
                connection.disconnect()
                pendingResult.finish()
            }
        }

        /**
         * A disconnect before connecting releases the connection and finishes the pending broadcast.
         */
        override fun onDisconnected() {
            if (!isFinished) {
                isFinished = true
                connection.disconnect()
                pendingResult.finish()
            }
        }
    }

    companion object {
        private const val ACTION_PLAY_ID = "com.tordato.recentcontent.ACTION_PLAY_ID"
        private const val EXTRA_MEDIA_ID = "com.tordato.recentcontent.EXTRA_MEDIA_ID"
        private const val EXTRA_ITEM_POSITION = "com.tordato.recentcontent.EXTRA_ITEM_POSITION"
    }
}
