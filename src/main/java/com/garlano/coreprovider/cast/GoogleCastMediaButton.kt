/*
 * Wires a media route button to the Cast framework only when the chromecast_app_id string resource
 * is non-blank; otherwise the button is made INVISIBLE, which hides it but keeps its space in the
 * layout.
 */
package com.garlano.coreprovider.cast

import android.content.Context
import android.util.Log
import android.view.View

import androidx.mediarouter.app.MediaRouteButton

import com.garlano.coreprovider.R
import com.google.android.gms.cast.framework.CastButtonFactory

object GoogleCastMediaButton {

    fun setup(applicationContext: Context, mediaButton: MediaRouteButton) {
        if (applicationContext.getString(R.string.chromecast_app_id).isBlank()) {
            Log.w("GoogleCast", "Receiver application ID is not defined - hiding cast button")
            mediaButton.visibility = View.INVISIBLE
            return
        }

        CastButtonFactory.setUpMediaRouteButton(applicationContext, mediaButton)
    }

}
