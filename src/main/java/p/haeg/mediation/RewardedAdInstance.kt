package p.haeg.mediation

import com.appharbr.sdk.engine.adformat.AdFormat

/**
 * The Mintegral rewarded verifier: Mintegral's rewarded videos play in the same activity as its
 * interstitial videos, so the video adapter verifies them, on the rewarded config.
 */
class RewardedAdInstance(session: AdSession) : MintegralRewardedAdapter(session, AdFormat.REWARDED)
