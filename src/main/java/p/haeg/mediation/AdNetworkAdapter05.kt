/*
 * Describes the AppLovin SDK: it reports AppLovinSdk.VERSION and counts as enabled only when the
 * AppLovinSdk class is on the classpath.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.applovin.sdk.AppLovinSdk

internal class AdNetworkAdapter05 : AdSdkAdapterBase() {

    override val sdk = AdSdk.APPLOVIN

    override fun computeVersion(): String {
        return getVersion()
    }

    override fun isAdapterEnabled(): Boolean {
        return AppUtils.classExists("com.applovin.sdk.AppLovinSdk")
    }

    companion object {
        fun getVersion(): String {
            return AppLovinSdk.VERSION
        }
    }
}
