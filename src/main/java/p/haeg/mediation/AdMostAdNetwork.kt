/*
 * Describes AdMost to the adapter base. The version is read from the AdMost singleton on each
 * access, and presence is checked by class name.
 */
package p.haeg.mediation

import admost.sdk.base.AdMost
import com.appharbr.sdk.engine.AdSdk

class AdMostAdNetwork : AdSdkAdapterBase() {
    override val adSdk: AdSdk = AdSdk.ADMOST
    override val version: String
        get() = AdMost.getInstance().getVersion()
    override fun isSdkPresent(): Boolean {
        return AppUtils.classExists("admost.sdk.base.AdMost")
    }
}
