/*
 * Records non-fatal errors and the playable item to attach to crash reports.
 */
package com.garlano.ituner.media.service2.dependencies.crashreporter

import com.garlano.mytuner.dataprovider.db.objects.Playable

interface CrashReporter {
    fun reportNonFatal(throwable: Throwable)
    fun setPlayable(playable: Playable?)
}
