/*
 * Extends the player contract with an observable of connection state and lists four states, from
 * not connected to disconnecting.
 */
package com.garlano.ituner.cast

import com.garlano.mytunercustomplayer.AbstractMediaPlayer

import io.reactivex.Observable

interface RemoteMediaPlayer : AbstractMediaPlayer {
    fun observeConnectionStatus(): Observable<*>

    enum class ConnectionStatus {
        NOT_CONNECTED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING
    }
}
