package p.haeg.mediation

import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

/** The Amazon banner config ("amazon"."banner"), registered in `AdSdkRegistry`. */
class AmazonBannerConfig(json: JSONObject?) : AmazonAdapterConfigBase(json, AdFormat.BANNER.value)
