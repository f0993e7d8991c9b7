/*
 * Describes the AdColony adapter: a fixed version, enabled only when AppUtils.classExists finds
 * the AdColony SDK class.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk

class AdColonyAdNetwork : AdSdkAdapterBase() {
    override val sdk: AdSdk = AdSdk.ADCOLONY
    override fun computeVersion(): String = "4.8.0"
    override fun isAdapterEnabled(): Boolean = AppUtils.classExists("com.adcolony.sdk.AdColony")
}
