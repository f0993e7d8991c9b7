package p.haeg.mediation

import org.json.JSONObject

/** Bodies of the impression reports that carry a measure beside the ad's parameters. */
object ReportPayloadFactory {
    /** The report of [config] with how long the ad was on screen before its sample was saved ([durationMs]). */
    @JvmStatic
    fun create(durationMs: Long, config: AdConfig): JSONObject =
        config.buildReportPayload(false, true, false).put("duration", durationMs)
}
