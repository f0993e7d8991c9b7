/*
 * Supplies a myTarget interstitial session with a listener from ListenerFactory, no controller,
 * and an ad object. Under MAX, AdMob, GAM or AdMost mediation, the BaseAd is searched for inside
 * the loaded ad by reflection; other mediators pass the loaded ad through unchanged.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.my.target.common.BaseAd

class MyTargetInterstitialAdapter5(override val params: AdSession) : AdInstanceHolder() {
    override fun createAdInstance(): AdListener2 = ListenerFactory().createListener(params)

    override fun createAdObject(): Any? {
        return when (params.mediatorData.adSdk) {
            AdSdk.MAX, AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST -> createMyTargetAd()
            else -> params.loadedAd
        }
    }

    override fun createAdHandle(): AdAdapterController? = null

    private fun createMyTargetAd(): Any? {
        // Without the myTarget BaseAd class on the classpath, no search runs and the ad object is
        // null.
        return if (AppUtils.classExists("com.my.target.common.BaseAd")) {
            val config = AdSdkRegistry.getInstance()
                .getConfig(AdSdk.MYTARGET, AdFormat.INTERSTITIAL) as MyTargetConfig
            ReflectionHelper.findInstance(
                ReflectionId.MYTARGET_INTERSTITIAL_OBJECT, BaseAd::class.java,
                params.loadedAd,
                config.getGenericDetails()?.md
            )
        } else {
            null
        }
    }
}
