/*
 * Describes the Fyber SDK to the adapter base: it reports InneractiveAdManager's version and
 * counts as enabled only when AppUtils.classExists finds that class.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.fyber.inneractive.sdk.external.InneractiveAdManager

class AdNetworkAdapter10 : AdSdkAdapterBase() {

    override val sdk: AdSdk = AdSdk.FYBER
    override fun computeVersion(): String = InneractiveAdManager.getVersion()
    override fun isAdapterEnabled(): Boolean {
        return AppUtils.classExists("com.fyber.inneractive.sdk.external.InneractiveAdManager")
    }
}
