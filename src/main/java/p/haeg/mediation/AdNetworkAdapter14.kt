/*
 * Adapter for AdSdk.MAX whose version comes from AdNetworkAdapter05 and which is enabled only when
 * AppUtils.classExists finds its SDK class.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk

internal class AdNetworkAdapter14 : AdSdkAdapterBase() {
    @JvmField
    val adSdk = AdSdk.MAX
    override val sdk: AdSdk get() = adSdk
    override fun computeVersion(): String = AdNetworkAdapter05.getVersion()
    override fun isAdapterEnabled(): Boolean = AppUtils.classExists("com.applovin.sdk.AppLovinSdk")
}
