/*
 * True only when the array holds APP_EXPERIENCE_FORCE_CLOSE_AD alone; null, empty or multi-reason
 * arrays give false.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdBlockReason

internal object AdBlockReasonChecker {
    fun shouldBlock(blockReasons: Array<AdBlockReason>?): Boolean {
        return blockReasons?.takeIf {
            it.singleOrNull() == AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD
        } != null
    }
}
