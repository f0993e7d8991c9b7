/*
 * Fixes which coroutine dispatcher view updates, background work and native player calls each run
 * on.
 */
@file:JvmName("MediaService2PresenterKt")

package com.garlano.ituner.media.service2

import kotlinx.coroutines.Dispatchers

internal val VIEW_DISPATCHER = Dispatchers.Main
internal val BACKGROUND_DISPATCHER = Dispatchers.IO
internal val NATIVE_PLAYER_DISPATCHER = Dispatchers.Main
