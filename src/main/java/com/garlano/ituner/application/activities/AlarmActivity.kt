/*
 * Shows a full-screen alarm screen that turns the screen on, stays on and appears over the lock
 * screen, and displays what the media session is playing. The activity talks to MediaService2
 * through a MyMediaBrowserConnection. It connects in onStart and disconnects in onStop. A listener
 * holds only a weak reference to the activity, so callbacks after the activity is gone do nothing.
 * Once connected, the listener stops AlarmService, and each metadata or playback change redraws
 * the views. The buttons either stop playback and close the task (dismiss, snooze) or leave
 * playback running and reopen the app.
 */
package com.garlano.ituner.application.activities

import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.garlano.ituner.media.service2.AlarmService
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.utils.AlarmScheduler
import com.garlano.itunerlib.R
import com.garlano.itunerlib.databinding.ActivityAlarmBinding
import com.tordato.picasso.transformations.BlurTransformation
import com.squareup.picasso.Picasso
import java.lang.ref.WeakReference
import timber.log.Timber

class AlarmActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAlarmBinding
    /**
     * Set in onCreate before any other use; mediaController stays null until connect succeeds, so
     * callers must handle null.
     */
    private lateinit var mediaBrowserConnection: MyMediaBrowserConnection

    /**
     * Dismiss and snooze stop playback before closing, so snoozing silences the current sound and
     * leaves the rescheduling to AlarmScheduler.
     */
    private fun configureButtons() {
        binding.btnDismissAlarm.setOnClickListener {
            stopMediaPlayback()
            finishActivityCompat()
        }

        binding.btnSnoozeAlarm.setOnClickListener {
            stopMediaPlayback()
            AlarmScheduler.snoozeAlarm(this)
            finishActivityCompat()
        }

        // Keep playing does not stop playback; it starts the app's launch activity from the
        // application context, and nothing starts if the package has no launch intent.
        binding.btnKeepPlaying.setOnClickListener {
            finish()
            try {
                val intent: Intent? = packageManager.getLaunchIntentForPackage(packageName)
                if (intent != null) {
                    applicationContext.startActivity(intent)
                }
            } catch (t: Throwable) {
                Timber.e(t, "Unexpected error while relaunching app")
            }
        }
    }

    private fun stopMediaPlayback() {
        // Does nothing while disconnected, because both the controller and its transport controls
        // are read through null-safe calls.
        mediaBrowserConnection.mediaController?.transportControls?.stop()
    }

    private fun finishActivityCompat() {
        // Unlike finish(), this also removes the task from the recent apps list.
        finishAndRemoveTask()
    }

    private fun showEmptyPlaceholder() {
        // The title is built from a format string filled with the app name, and the subtitle is
        // cleared so stale text does not remain.
        binding.tvTitle.text = getString(R.string.TRANS_WELCOME_COUNTRY_RADIOS, getString(R.string.app_name))
        binding.tvSubtitle.text = ""
        binding.ivIcon.setImageResource(R.drawable.mytuner_vec_placeholder_stations)
    }

    private fun showPlayableData(title: CharSequence?, subtitle: CharSequence?, imageUrl: String?) {
        // A null or empty URL falls through to the placeholder icon; otherwise the same image
        // loads twice, and the second copy is blurred to the background view's current width and
        // height.
        if (imageUrl?.isNotEmpty() == true) {
            Picasso.get().load(imageUrl).into(binding.ivIcon)
            Picasso.get().load(imageUrl).transform(
                BlurTransformation(
                    binding.ivSpBlurredBg.width,
                    binding.ivSpBlurredBg.height
                )
            ).into(binding.ivSpBlurredBg)
        } else {
            binding.ivIcon.setImageResource(R.drawable.mytuner_vec_placeholder_stations)
        }
        // A null title or subtitle is shown as empty text.
        binding.tvTitle.text = title ?: ""
        binding.tvSubtitle.text = subtitle ?: ""
    }

    private fun updateViews() {
        val mediaController = mediaBrowserConnection.mediaController
        // No controller means not connected yet (for example, on the first onStart), so the
        // placeholder is shown.
        if (mediaController == null) {
            showEmptyPlaceholder()
        } else {
            val metadata = mediaController.metadata
            val mediaData = MediaMetadataUtils.fromMetadataToPlayable(metadata)
            if (mediaData != null) {
                val musicMetadata = mediaData.metadata
                val musicAlbumCoverUrl = musicMetadata?.albumCoverUrl ?: ""
                val mediaDataArtworkUrl = mediaData.artworkUrl
                // The album cover wins over the item artwork: cover "a" and artwork "b" gives "a";
                // an empty cover with artwork "b" gives "b"; both empty gives null, which shows
                // the placeholder icon.
                val artworkUrl = if (musicAlbumCoverUrl.isNotEmpty()) {
                    musicAlbumCoverUrl
                } else if (!mediaDataArtworkUrl.isNullOrEmpty()) {
                    mediaDataArtworkUrl
                } else {
                    null
                }

                val mediaDataTitle = mediaData.title
                val subtitle = musicMetadata?.displayString ?: ""
                val mediaDataSubtitle = mediaData.subtitle

                // The subtitle prefers the non-empty display string from the music metadata;
                // otherwise it uses the item's own subtitle.
                showPlayableData(
                    mediaDataTitle,
                    if (subtitle.isNotEmpty()) subtitle else mediaDataSubtitle,
                    artworkUrl
                )
            } else {
                showEmptyPlaceholder()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAlarmBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // These flags let the alarm wake the device and show without unlocking, and keep the
        // screen on while it is visible.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )

        configureButtons()

        // The same listener receives both connection and data callbacks, and its weak reference
        // keeps the connection from holding this activity alive.
        MyMediaBrowserConnection(this, MediaService2::class.java).also { myMediaBrowserConnection ->
            val listener = MediaSessionListener(WeakReference(this))
            myMediaBrowserConnection.setConnectionListener(listener)
            myMediaBrowserConnection.addMediaControllerListener(listener)
            mediaBrowserConnection = myMediaBrowserConnection
        }
    }

    override fun onStart() {
        super.onStart()
        // Drawing before connecting shows the placeholder right away; onConnected redraws once a
        // controller exists.
        updateViews()

        mediaBrowserConnection.connect()
    }

    override fun onStop() {
        super.onStop()

        mediaBrowserConnection.disconnect()
    }

    class MediaSessionListener(
        val owner: WeakReference<AlarmActivity>
    ) : MyMediaBrowserConnection.ConnectionListener,
        MyMediaBrowserConnection.DataListener {

        /**
         * Each callback first checks that the activity still exists and does nothing otherwise.
         */
        override fun onConnected(controller: MediaControllerCompat) {
            owner.get()?.let { self ->
                Timber.d("onConnected()")
                // Once the browser connection is up, the separate AlarmService is no longer kept
                // running by this screen.
                self.stopService(Intent(self, AlarmService::class.java))
                self.updateViews()
            }
        }

        override fun onDisconnected() {
            owner.get()?.let { _ ->
                Timber.d("onDisconnected()")
            }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            owner.get()?.let { self ->
                self.updateViews()
            }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            owner.get()?.let { self ->
                self.updateViews()
            }
        }
    }
}
