/*
 * Maps each PlayerState one to one onto a PlaybackStateCompat state constant. The when is
 * exhaustive, so adding an enum constant breaks the build until a branch is added here.
 */
@file:JvmName("PlayerStateKt")

package com.garlano.ituner.media.service2.state

import android.support.v4.media.session.PlaybackStateCompat

fun PlayerState.toAndroid(): Int =
  when(this) {
    // IDLE has no direct counterpart and is reported as STATE_NONE.
    PlayerState.IDLE -> { PlaybackStateCompat.STATE_NONE }
    PlayerState.ERROR -> { PlaybackStateCompat.STATE_ERROR }
    PlayerState.CONNECTING -> { PlaybackStateCompat.STATE_CONNECTING }
    PlayerState.STOPPED -> { PlaybackStateCompat.STATE_STOPPED }
    PlayerState.PLAYING -> { PlaybackStateCompat.STATE_PLAYING }
    PlayerState.PAUSED -> { PlaybackStateCompat.STATE_PAUSED }
  }
