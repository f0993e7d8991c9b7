/*
 * Describes the AdMost adapter, reading its version from the AdMost singleton and enabling it when
 * the AdMost class is found.
 */
package p.haeg.mediation

import admost.sdk.base.AdMost
import com.appharbr.sdk.engine.AdSdk

class AdMostAdNetwork : AdSdkAdapterBase() {
    override val sdk: AdSdk = AdSdk.ADMOST
    override fun computeVersion(): String =
        AdMost.getInstance().getVersion()
    override fun isAdapterEnabled(): Boolean {
        return AppUtils.classExists("admost.sdk.base.AdMost")
    }
}
