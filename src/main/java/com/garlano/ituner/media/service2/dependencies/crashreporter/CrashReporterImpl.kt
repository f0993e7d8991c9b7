/*
 * Sends non-fatal exceptions and the current playable's type, title and id to the
 * FirebaseCrashlytics singleton. The playable details are stored as custom keys.
 */
package com.garlano.ituner.media.service2.dependencies.crashreporter

import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashReporterImpl : CrashReporter {

    private const val PLAYABLE_TYPE = "PLAYABLE_TYPE"
    private const val PLAYABLE_NAME = "PLAYABLE_NAME"
    private const val PLAYABLE_ID = "PLAYABLE_ID"

    override fun reportNonFatal(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    /**
     * A null playable writes empty strings for type and name and "0" for the id, so earlier values
     * are overwritten rather than left in place. The type is the runtime class's simple name, so a
     * subclass is recorded under its own name.
     */
    override fun setPlayable(playable: Playable?) {
        val title = playable?.title ?: ""
        val type = playable?.javaClass?.simpleName ?: ""
        val id = playable?.objectId ?: 0L
        FirebaseCrashlytics.getInstance().apply {
            setCustomKey(PLAYABLE_TYPE, type)
            setCustomKey(PLAYABLE_NAME, title)
            setCustomKey(PLAYABLE_ID, id.toString())
        }
    }

}
