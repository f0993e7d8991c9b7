/*
 * Declares a Player.Listener that overrides no callbacks, so it reacts to no events.
 */
package com.welnevo.sdk.data.video

import com.google.android.exoplayer2.Player

internal class PlayerEventListener217() : Player.Listener
