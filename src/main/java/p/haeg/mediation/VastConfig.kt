package p.haeg.mediation

import org.json.JSONObject

/** Chartboost interstitials' section of the SDK configuration ("interstitial"), see [ChartboostAdDetails]. */
class VastConfig(json: JSONObject?) : ChartboostAdDetails(json, "interstitial")
