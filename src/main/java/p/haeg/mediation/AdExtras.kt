package p.haeg.mediation

import com.appharbr.sdk.engine.AdBlockReason
import com.appharbr.sdk.engine.AdStateResult

/**
 * What the block list says of one URL of an ad ([AdBlockDetector.detect]): the action to take and
 * the reason given for it. [Action.NONE] for a URL the list does not name.
 */
class AdExtras(val url: String, val action: Action, val reason: AdBlockReason) {

    enum class Action { NONE, BLOCK_AND_SEND, BLOCK_ONLY, REPORT_AND_SEND }

    /** The reason under the name the verdict code reads it. */
    val blockReason: AdBlockReason get() = reason

    /** The verdict this rule gives the ad: blocked for a block action, reported for a report. */
    val adState: AdStateResult
        get() = when (action) {
            Action.BLOCK_AND_SEND, Action.BLOCK_ONLY -> AdStateResult.BLOCKED
            Action.REPORT_AND_SEND -> AdStateResult.REPORTED
            Action.NONE -> AdStateResult.UNKNOWN
        }

    /** The action to take; [reportOnly] turns a block into a report. */
    fun resolveAction(reportOnly: Boolean): Action =
        if (reportOnly && (action == Action.BLOCK_AND_SEND || action == Action.BLOCK_ONLY)) Action.REPORT_AND_SEND
        else action

    override fun equals(other: Any?): Boolean =
        other is AdExtras && other.url == url && other.action == action && other.reason == reason

    override fun hashCode(): Int = (url.hashCode() * 31 + action.hashCode()) * 31 + reason.hashCode()
}
