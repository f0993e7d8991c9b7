package p.haeg.mediation

import com.appharbr.sdk.engine.AdBlockReason
import java.net.URI
import org.json.JSONArray
import org.json.JSONObject

/**
 * Judges an ad's URLs by the block list of the SDK's key (`BlacklistConfig`, "domains"): a URL
 * whose host or one of its parent domains is listed gets the entry's action ("a": 1 block and
 * report, 2 block only, 3 report only; 1 when absent) and reason ("r", an [AdBlockReason] id;
 * [AdBlockReason.ADVERTISER_BLOCKED] when absent). Verdicts are kept per URL until [reset].
 */
class AdBlockDetector {
    private val verdicts = HashMap<String, AdExtras>()

    @Synchronized
    fun detect(url: String, type: String?): AdExtras =
        verdicts.getOrPut(url) { judge(url) }

    private fun judge(url: String): AdExtras {
        val domains = AppConfigHolder.instance.blacklistConfig.getDomains()
        var host = hostOf(url) ?: return AdExtras(url, AdExtras.Action.NONE, AdBlockReason.OTHER)
        while (true) {
            val entry = domains.optJSONObject(host)
            if (entry != null) {
                val action = when (entry.optInt("a", 1)) {
                    2 -> AdExtras.Action.BLOCK_ONLY
                    3 -> AdExtras.Action.REPORT_AND_SEND
                    else -> AdExtras.Action.BLOCK_AND_SEND
                }
                return AdExtras(url, action, AdBlockReason.valueFrom(entry.optInt("r", AdBlockReason.ADVERTISER_BLOCKED.id)))
            }
            val dot = host.indexOf('.')
            if (dot < 0) return AdExtras(url, AdExtras.Action.NONE, AdBlockReason.OTHER)
            host = host.substring(dot + 1)
        }
    }

    private fun hostOf(url: String): String? = try {
        URI(if (url.contains("://")) url else "http://$url").host?.lowercase()
    } catch (e: Exception) {
        null
    }

    /** The rules for every URL in the string values of [json] (nested objects and arrays too). */
    fun collectBlockRules(json: JSONObject?): MutableSet<AdExtras> {
        val rules = HashSet<AdExtras>()
        val urls = HashSet<String>()
        collectUrls(json, urls)
        for (url in urls) {
            val rule = detect(url, null)
            if (rule.action != AdExtras.Action.NONE) rules.add(rule)
        }
        return rules
    }

    private fun collectUrls(value: Any?, urls: MutableSet<String>) {
        when (value) {
            is JSONObject -> value.keys().forEach { collectUrls(value.opt(it), urls) }
            is JSONArray -> for (i in 0 until value.length()) collectUrls(value.opt(i), urls)
            is String -> urls.addAll(UrlExtractor.extractUrls(value, AdSdkRegistry.getInstance().getUrlPattern()))
        }
    }

    @Synchronized
    fun reset() {
        verdicts.clear()
    }

    fun release() {
        reset()
    }
}
