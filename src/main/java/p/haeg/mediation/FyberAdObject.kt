package p.haeg.mediation

/** The holder of a Fyber interstitial: the Fyber full-screen holder ([FyberRewardedAdWrapper]). */
class FyberAdObject(ad: Any?, mediatorExtraData: AdPayload2, fyberAdData: FyberAdData?) :
    FyberRewardedAdWrapper(ad, mediatorExtraData, fyberAdData)
