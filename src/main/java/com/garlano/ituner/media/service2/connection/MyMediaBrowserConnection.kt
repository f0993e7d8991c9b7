/*
 * Connects to the given media browser service and exposes the session's MediaControllerCompat once
 * connected. connect() starts the browser, and ConnectionStatusCallback builds the controller on
 * success and passes it to the single ConnectionListener. MediaEventsCallback forwards metadata
 * and playback updates to every registered DataListener. disconnect() unregisters the controller
 * callback and drops both the browser and the controller, so a later connect() builds fresh ones.
 */
package com.garlano.ituner.media.service2.connection

import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.media.MediaBrowserServiceCompat

import timber.log.Timber

class MyMediaBrowserConnection(
    private val context: Context,
    private val serviceClass: Class<out MediaBrowserServiceCompat>
) {

    private var mediaBrowser: MediaBrowserCompat? = null
    var mediaController: MediaControllerCompat? = null
        private set

    private val connectionCallback: ConnectionStatusCallback = ConnectionStatusCallback()
    private val mediaEventsCallback: MediaEventsCallback = MediaEventsCallback()

    private val externalDataListeners: MutableList<DataListener> = mutableListOf()
    private var externalConnectionListener: ConnectionListener? = null

    private fun createMediaController(): MediaControllerCompat {
        // The session token can only be read once the browser is connected, which is why this runs
        // only from onConnected.
        val mediaController = MediaControllerCompat(context, mediaBrowser!!.sessionToken)
        mediaController.registerCallback(mediaEventsCallback)
        this.mediaController = mediaController
        return mediaController
    }

    private fun resetPlayerState() {
        // Sends a null playback state to every data listener, signalling that no session is active
        // any more.
        externalDataListeners.forEach { it.onPlaybackStateChanged(null) }
    }

    fun addMediaControllerListener(listener: DataListener) {
        externalDataListeners.add(listener)

        // A listener added after connecting gets the current playback state and metadata at once,
        // instead of waiting for the next change.
        mediaController?.run {
            listener.onPlaybackStateChanged(playbackState)
            listener.onMetadataChanged(metadata)
        }
    }

    fun connect() {
        Timber.d("connect()")
        // Repeated connect() calls do nothing until disconnect() clears mediaBrowser.
        if (mediaBrowser == null) {
            mediaBrowser = MediaBrowserCompat(
                context, ComponentName(context, serviceClass),
                connectionCallback, null
            )
            mediaBrowser!!.connect()
        }
    }

    fun disconnect() {
        Timber.d("disconnect()")
        // The callback is unregistered before the controller is dropped, so the old controller
        // stops forwarding events to the listeners.
        mediaController?.unregisterCallback(mediaEventsCallback)
        mediaController = null

        mediaBrowser?.disconnect()
        mediaBrowser = null
    }

    /**
     * This is false when no browser exists and also while the connection is still pending.
     */
    val isConnected: Boolean
        get() = mediaBrowser?.isConnected ?: false

    /**
     * Only one connection listener is held, and a new one replaces the previous one.
     */
    fun setConnectionListener(listener: ConnectionListener) {
        externalConnectionListener = listener
    }

    interface DataListener {
        fun onMetadataChanged(metadata: MediaMetadataCompat?)
        fun onPlaybackStateChanged(state: PlaybackStateCompat?)
    }

    interface ConnectionListener {
        fun onConnected(controller: MediaControllerCompat)
        fun onDisconnected()
    }

    inner class MediaEventsCallback : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            externalDataListeners.forEach {
                it.onMetadataChanged(metadata)
            }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            externalDataListeners.forEach {
                it.onPlaybackStateChanged(state)
            }
        }

        /**
         * Listeners first get a null playback state, and then the destroyed session is reported as
         * a disconnect.
         */
        override fun onSessionDestroyed() {
            resetPlayerState()
            externalConnectionListener?.onDisconnected()
        }
    }

    inner class ConnectionStatusCallback : MediaBrowserCompat.ConnectionCallback() {

        override fun onConnected() {
            val controller = createMediaController()
            externalConnectionListener?.onConnected(controller)
        }

        /**
         * Suspension notifies no one; ConnectionListener.onDisconnected fires when the session is
         * destroyed or the connection fails.
         */
        override fun onConnectionSuspended() {}

        /**
         * No controller is created on failure, so the connection listener only hears
         * onDisconnected.
         */
        override fun onConnectionFailed() {
            externalConnectionListener?.onDisconnected()
        }

    }

}
