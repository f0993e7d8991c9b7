/*
 * Turns an ErrorState into the integer error code that PlaybackStateCompat expects. The when
 * covers every constant, so the compiler demands a new branch whenever the enum gains a value.
 */
@file:JvmName("ErrorStateKt")

package com.garlano.ituner.media.service2.state

import android.support.v4.media.session.PlaybackStateCompat

fun ErrorState.toAndroid(): Int =
  when(this) {
    // NONE still yields a code, because this function always returns some error code.
    ErrorState.NONE -> { PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR }
    // Only these two states get a specific code (not available in region); every other state falls
    // back to the unknown-error code.
    ErrorState.PLAYABLE_UNAVAIALBLE,
    ErrorState.GEOLOCATION_INVALID -> { PlaybackStateCompat.ERROR_CODE_NOT_AVAILABLE_IN_REGION }
    ErrorState.NETWORK_UNREACHABLE -> { PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR }
    ErrorState.PLAYABLE_LOAD_ERROR -> { PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR }
  }
