package com.tordato.countryradios

import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.annotation.Resetter
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.util.concurrent.CopyOnWriteArrayList

/*
 * Robolectric's media session service answers nothing: a controller's command never reaches its
 * session, nor a session's metadata and state its controllers. These shadows carry them between
 * the sessions and controllers of this process, as the system's service does (for the calls the
 * app's screens make on a station: play from a media id; metadata and playback state).
 * Use: @Config(shadows = [RelayedMediaSession::class, RelayedMediaController::class, RelayedTransportControls::class])
 */

@Implements(MediaSession::class)
class RelayedMediaSession : ShadowMediaSession() {
    @RealObject private lateinit var session: MediaSession

    @Implementation
    protected fun setCallback(callback: MediaSession.Callback?, handler: Handler?) {
        reflector(SessionReflector::class.java, session).setCallback(callback, handler)
        callbacks.removeIf { it.first === session.sessionToken }
        callback?.let { callbacks += Triple(session.sessionToken, it, handler ?: Handler(Looper.myLooper()!!)) }
    }

    @Implementation
    protected fun setMetadata(metadata: MediaMetadata?) {
        reflector(SessionReflector::class.java, session).setMetadata(metadata)
        controllersOf(session.sessionToken).forEach { shadow ->
            shadow.setMetadata(metadata)
            shadow.callbacks.forEach { main.post { it.onMetadataChanged(metadata) } }
        }
    }

    @Implementation
    protected fun setPlaybackState(state: PlaybackState?) {
        reflector(SessionReflector::class.java, session).setPlaybackState(state)
        controllersOf(session.sessionToken).forEach { shadow ->
            shadow.setPlaybackState(state)
            shadow.callbacks.forEach { main.post { it.onPlaybackStateChanged(state) } }
        }
    }

    @ForType(MediaSession::class)
    interface SessionReflector {
        @Direct fun setCallback(callback: MediaSession.Callback?, handler: Handler?)
        @Direct fun setMetadata(metadata: MediaMetadata?)
        @Direct fun setPlaybackState(state: PlaybackState?)
    }

    companion object {
        private val main = Handler(Looper.getMainLooper())
        internal val callbacks = CopyOnWriteArrayList<Triple<MediaSession.Token, MediaSession.Callback, Handler>>()
        internal val controllers = CopyOnWriteArrayList<Pair<MediaController, RelayedMediaController>>()

        private fun controllersOf(token: MediaSession.Token) =
            controllers.filter { it.first.sessionToken === token }.map { it.second }

        @Resetter
        @JvmStatic
        fun resetRelay() {
            ShadowMediaSession.reset()
            callbacks.clear()
            controllers.clear()
        }
    }
}

@Implements(MediaController::class)
class RelayedMediaController : ShadowMediaController() {
    @RealObject private lateinit var controller: MediaController

    @Implementation
    override fun __constructor__(context: Context, token: MediaSession.Token) {
        super.__constructor__(context, token)
        RelayedMediaSession.controllers += controller to this
    }
}

@Implements(MediaController.TransportControls::class)
class RelayedTransportControls {
    @RealObject private lateinit var controls: MediaController.TransportControls

    @Implementation
    fun playFromMediaId(mediaId: String, extras: Bundle?) {
        val token = (controls.javaClass.getDeclaredField("this$0").apply { isAccessible = true }.get(controls) as MediaController).sessionToken
        RelayedMediaSession.callbacks.firstOrNull { it.first === token }?.let { (_, callback, handler) ->
            handler.post { callback.onPlayFromMediaId(mediaId, extras) }
        }
    }
}
