/*
 * Supplies a Pangle rewarded session with its handler and ad object, and no controller. For AdMob,
 * GAM, MAX or AdMost mediation, the PAGRewardedAd is located inside the mediator's loaded ad by
 * reflection, using per-mediator settings from the Pangle rewarded config; other mediators pass
 * the loaded ad through as is.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd

class PangleRewardedAdapter3(override val params: AdSession) : AdInstanceHolder() {

    override fun createAdObject(): Any? {
        return when (params.mediatorData.adSdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX, AdSdk.ADMOST -> createPangleAd()
            else -> params.loadedAd
        }
    }

    override fun createAdInstance(): AdNetworkHandler = PangleRewardedAdapter(params)

    override fun createAdHandle(): AdAdapterController? = null

    private fun createPangleAd(): Any? {
        if (!AppUtils.classExists("com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd")) {
            return null
        }
        val config = AdSdkRegistry.getInstance()
            .getConfig(AdSdk.PANGLE, AdFormat.REWARDED) as RewardedAdNetworkConfig
        val md: Int
        val referenceId: ReflectionId

        // MAX gets its own object details and reflection id, while AdMob, GAM and AdMost all share
        // the Google branch.
        if (params.mediatorData.adSdk == AdSdk.MAX) {
            // A missing details entry or md value falls back to 0.
            md = config.maxObjDetails?.md?.toInt() ?: 0
            referenceId = ReflectionId.PANGLE_MAX_OBJECT
        } else {
            md = config.gObjDetails?.md?.toInt() ?: 0
            referenceId = ReflectionId.PANGLE_GOOGLE_OBJECT
        }

        val any = params.loadedAd
        return ReflectionHelper.findInstance(referenceId, PAGRewardedAd::class.java, any, md)
    }
}
