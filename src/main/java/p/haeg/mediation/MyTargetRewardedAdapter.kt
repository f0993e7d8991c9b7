/*
 * Supplies the ad object and listener for a myTarget rewarded ad. Under MAX, AdMob or GAM, a
 * BaseAd is found inside the mediator's object by reflection, using the registered rewarded
 * config. For other mediators the given object is passed through. Unlike the Bigo native adapter,
 * this one builds an ad instance and no controller handle.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.my.target.common.BaseAd

class MyTargetRewardedAdapter(
    private val adNetworkParams: AdNetworkParams
) : AdNetworkBase() {

    override fun createAdObject(): Any? = when (params.getAdConfig().mediationSdk) {
        AdSdk.MAX, AdSdk.ADMOB, AdSdk.GAM -> createMyTargetObject()
        else -> params.adObject
    }

    override fun createAdInstance(): AdListener2 =
        MyTargetRewardedAdapter2(params)

    override fun createAdHandle(): AdAdapterController? = null
    override val params get() = adNetworkParams

    /**
     * Gives null when the myTarget class is missing.
     */
    private fun createMyTargetObject() =
        if (AppUtils.classExists("com.my.target.common.BaseAd")) {
            (AdSdkRegistry.getInstance().getConfig(
                AdSdk.MYTARGET,
                AdFormat.REWARDED
            ) as ExtendedAdNetworkConfig).run {
                        // The metadata passed is null when the config has no generic details.
                        ReflectionHelper.findObject(
                            AdViewType.MYTARGET_REWARDED_OBJECT,
                            BaseAd::class.java,
                            params.adObject,
                            getGenericDetails()?.md
                        )
                    }
                } else null
}
