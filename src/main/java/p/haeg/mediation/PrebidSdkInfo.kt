/*
 * Identifies the Prebid SDK to the adapter base. It reads the version from the "VERSION" field of
 * Prebid's BuildConfig and treats the adapter as enabled only when that class exists.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import org.prebid.mobile.core.BuildConfig

internal class PrebidSdkInfo : AdSdkAdapterBase() {

    override val sdk = AdSdk.PREBID

    fun getAdSdk() = sdk

    override fun computeVersion() =
        AdapterRegistry.instance.readVersionField(
            BuildConfig::class.java,
            "VERSION"
        )

    override fun isAdapterEnabled() =
        AppUtils.classExists("org.prebid.mobile.core.BuildConfig")
}
