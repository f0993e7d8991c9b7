/*
 * Returns the object that inspection works on for AppLovin ads. Under AdMob, GAM or AdMost
 * mediation it looks up the SDK object, and under any other mediator it passes the given ad object
 * through unchanged. Instances come from AdInstanceFactory, and no handle is created.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.AppHarbr
import com.applovin.sdk.AppLovinSdk
import com.google.ads.mediation.applovin.AppLovinMediationAdapter

class AppLovinAdapter(val adNetworkParams: AdNetworkParams) : AdNetworkBase() {

    override fun createAdObject(): Any? {
        return when (params.mediatorExtraData.mediationSdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST -> findSdkInstance()
            else -> params.adObject
        }
    }

    override fun createAdInstance(): AdListener2 = AdInstanceFactory().create(params)

    override fun createAdHandle() = null

    override val params: AdNetworkParams
        get() = adNetworkParams

    /**
     * The reflection lookup runs only when the ad id contains the adapter class name and that
     * class is loadable. Otherwise it uses the AppLovin SDK singleton, and it yields null when
     * neither class exists or no context is available.
     */
    fun findSdkInstance(): Any? {
        return if (
            params.adId
                .contains("AppLovinMediationAdapter", false)
            &&
            AppUtils.classExists("com.google.ads.mediation.applovin.AppLovinMediationAdapter")
        ) {
            ReflectionHelper.findSimple(
                AppLovinMediationAdapter::class.java,
                params.adObject,
                7
            )
        } else if (AppUtils.classExists("com.applovin.sdk.AppLovinSdk")) {
            AppHarbr.getContext()?.let { appContext ->
                AppLovinSdk.getInstance(appContext)
            }
        } else null
    }
}
