/*
 * Adapts a myTarget native ad for tracking. The myTarget native config is fetched from
 * AdSdkRegistry on first use and then reused. createAdObject picks the object to track based on
 * the mediating SDK. createAdHandle pairs a native JSON mapper with a handler that reads data
 * through that same config.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.my.target.common.BaseAd

class TargetNativeAdapter(
    private val adNetworkParams: AdSession,
) : AdInstanceHolder() {

    /**
     * Runs the registry lookup once, on first access. If the registry returns another non-null
     * type, the cast throws.
     */
    private val lazyNativeManager = lazy {
        AdSdkRegistry.getInstance().getAdapter(
            AdSdk.MYTARGET, AdFormat.NATIVE
        ) as BaseAdConfig?
    }

    override val params: AdSession get() = adNetworkParams

    /**
     * Returns null, so no network handler is created for this adapter.
     */
    override fun createAdInstance(): AdNetworkHandler? = null

    internal fun getNativeManager() = lazyNativeManager.value

    override fun createAdHandle(): AdAdapterController {
        return AdAdapterController(
            NativeAdJsonMapper(),
            MediatorAdHandler(
                getAdObject(), AdFormat.NATIVE, params.getMediatorData(),
                MyTargetAdData(AdFormat.NATIVE, getNativeManager())
            )
        )

    }

    /**
     * When the mediator is MAX, AdMob, GAM or AdMost, the loaded ad is searched for the myTarget
     * BaseAd. Any other mediator uses the loaded ad directly.
     */
    override fun createAdObject(): Any? {
        return when (params.getMediatorData().getSdk()) {
            AdSdk.MAX, AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST -> createMyTargetAd()
            else -> params.getLoadedAd()
        }
    }

    /**
     * Returns null when the BaseAd class is absent. Otherwise the native config must be non-null,
     * because a null one throws before the reflection search runs.
     */
    fun createMyTargetAd(): Any? {
        return if (AppUtils.classExists("com.my.target.common.BaseAd")) {
            ReflectionHelper.findInstance(
                ReflectionId.MYTARGET_NATIVE_AD_OBJECT,
                BaseAd::class.java, params.getLoadedAd(),
                getNativeManager()!!.getGenericDetails()?.md
            )
        } else null
    }
}
