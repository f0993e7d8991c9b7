/*
 * Builds the tracking handle for a myTarget native ad. createAdObject chooses the object to
 * inspect. For MAX, AdMob, GAM and AdMost mediation, the inner myTarget ad is pulled from the
 * loaded ad by reflection; for any other mediator, the loaded ad itself is used. The handle pairs
 * a native JSON mapper with a mediator handler fed by that object and the native manager.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.my.target.common.BaseAd

class TargetNativeAdapter(
    private val adNetworkParams: AdSession,
) : AdInstanceHolder<Void>() {

    /**
     * The registry lookup runs once, on first use, and the cast allows a null result.
     */
    private val lazyNativeManager = lazy {
        AdSdkRegistry.getInstance().getAdapter(
            AdSdk.MYTARGET, AdFormat.NATIVE
        ) as NativeManager?
    }

    override fun getParams() = adNetworkParams

    override fun createAdInstance() = null

    fun getNativeManager() = lazyNativeManager.value

    override fun createAdHandle(): AdAdapterController {
        return AdAdapterController(
            NativeAdJsonMapper(),
            MediatorAdHandler(
                getAdObject(), AdFormat.NATIVE, getParams().getMediatorData(),
                MyTargetAdData(AdFormat.NATIVE, getNativeManager())
            )
        )

    }

    override fun createAdObject(): Any? {
        return when (getParams().getMediatorData().getSdk()) {
            AdSdk.MAX, AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST -> createMyTargetAd()
            else -> getParams().getLoadedAd()
        }
    }

    fun createMyTargetAd(): Any? {
        // Returns null before any reflection when the BaseAd class is not loaded.
        return if (AppUtils.isClassLoaded("com.my.target.common.BaseAd")) {
            ReflectionHelper.invokeMethod(
                ReflectionId.MYTARGET_NATIVE_AD_OBJECT,
                BaseAd::class.java, getParams().getLoadedAd(),
                getNativeManager()!!.getDetails().md
            )
        } else null
    }
}
