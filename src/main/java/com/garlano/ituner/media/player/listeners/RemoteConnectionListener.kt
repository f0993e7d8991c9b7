/*
 * A callback that reports remote connection changes and whether playback should continue.
 */
package com.garlano.ituner.media.player.listeners

interface RemoteConnectionListener {
    fun onConnectionChanged(isConnected: Boolean, continuePlaying: Boolean)
}
