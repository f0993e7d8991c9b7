/*
 * Finds the Vungle BaseAd inside an ad object by reflection, using the field value from the
 * registry's Vungle config for the given format.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.vungle.ads.BaseAd

internal object VungleAdResolver {
    @Suppress("UNCHECKED_CAST")
    fun resolveBaseAd(ad: Any?, adFormat: AdFormat, reflectionId: ReflectionId): BaseAd? {
        // Returns null when the Vungle SDK classes are absent.
        if (!AppUtils.classExists("com.vungle.ads.BaseAd")) return null
        val config = findConfig(adFormat)?.genericConfig
        // Falls back to 0 when there is no config or no md value.
        val fieldValue = config?.md ?: 0
        return ReflectionHelper.resolve(
            reflectionId,
            BaseAd::class.java,
            ad,
            fieldValue
        )
    }

    @Suppress("UNCHECKED_CAST")
    fun findConfig(adFormat: AdFormat): VungleConfig? {
        // A config of any other type yields null.
        return AdSdkRegistry.getInstance().getAdapterConfig(AdSdk.VUNGLE, adFormat) as? VungleConfig
    }
}
