package p.haeg.mediation

import org.json.JSONObject

/**
 * Chartboost rewarded ads' section of the SDK configuration ("rewarded"): the registered config,
 * which the JSON verifier reads under this name and the MRAID and VAST verifiers as [RewardedConfig2].
 */
class ChartboostRewardedConfig(json: JSONObject?) : RewardedConfig2(json)
