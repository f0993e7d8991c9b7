/*
 * Reports whether the presenter's native player is currently playing.
 */
package com.garlano.ituner.media.service2

internal fun MediaService2Presenter.isNativePlaying(): Boolean = nativePlayer.isPlaying
