package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.my.target.common.BaseAd

class MyTargetRewardedAdapter(
    private val adNetworkParams: AdNetworkParams
) : AdNetworkBase() {

    /**
     * Under MAX, AdMob and GAM the MyTarget ad is recovered by reflection from the mediator's
     * object; other mediators pass the ad directly.
     */
    override fun createAdObject() = when (getParams().adConfig.mediationSdk) {
        AdSdk.MAX, AdSdk.ADMOB, AdSdk.GAM -> createMyTargetObject()
        else -> getParams().adObject
    }

    override fun createAdInstance() =
        MyTargetRewardedAdapter2(getParams())

    /**
     * No ad handle is created; the adapter instance drives handling for this format.
     */
    override fun createAdHandle() = null
    override fun getParams() = adNetworkParams

    /**
     * Returns null when the MyTarget BaseAd class is absent. The registry config must be a
     * MyTargetRewardedConfig or the cast throws.
     */
    private fun createMyTargetObject() =
        if (AppUtils.classExists("com.my.target.common.BaseAd")) {
            (AdSdkRegistry.getInstance().getConfig(
                AdSdk.MYTARGET,
                AdFormat.REWARDED
            ) as MyTargetRewardedConfig).run {
                        ReflectionHelper.findObject(
                            AdViewType.MYTARGET_REWARDED_OBJECT,
                            BaseAd::class.java,
                            getParams().adObject,
                            objectDetails.md
                        )
                    }
                } else null
}
