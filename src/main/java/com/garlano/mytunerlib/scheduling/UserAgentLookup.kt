/*
 * Looks up the platform's default web user agent for the host's context. It returns null if the
 * result is blank, or if the lookup throws, in which case the error is reported first.
 */
package com.garlano.mytunerlib.scheduling

import android.webkit.WebSettings
import com.garlano.mytunerlib.device.ErrorReporter

internal class UserAgentLookup(private val host: RadioSessionManager) {
    suspend fun invoke(): String? = try {
        WebSettings.getDefaultUserAgent(host.context)
            .takeUnless { it.isBlank() }
    } catch (t: Throwable) {
        ErrorReporter.recordThrowable(t)
        null
    }
}
