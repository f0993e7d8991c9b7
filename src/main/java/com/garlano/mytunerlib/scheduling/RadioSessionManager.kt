package com.garlano.mytunerlib.scheduling

import android.content.Context
import com.garlano.mytunerlib.domain.BreachReport
import com.garlano.mytunerlib.domain.ImageRef

/**
 * The collection's session manager; its device-info providers ([NetworkOperatorNameProvider],
 * [UserAgentLookup]) read the host app's [context].
 */
class RadioSessionManager(val context: Context) {
    /** The network operator's name for a record of [request] made on a [report] network. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun fetchStation(request: ImageRef, report: BreachReport): String? = NetworkOperatorNameProvider(this)()

    /** The device's default web user agent for a record of [request] made on a [report] network. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun prefetchStation(request: ImageRef, report: BreachReport): String? = UserAgentLookup(this).invoke()
}
