/*
 * Registers Bigo Ads as an SDK adapter; the version comes from the Bigo SDK, and the adapter
 * counts as enabled only when BigoAdSdk's class is found.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import sg.bigo.ads.BigoAdSdk

class BigoAdsAdapter (): AdSdkAdapterBase() {

    override val sdk: AdSdk = AdSdk.BIGO_ADS

    fun getAdSdk(): AdSdk {
        return sdk
    }

    override fun computeVersion(): String {
        return BigoAdSdk.getSDKVersionName()
    }

    override fun isAdapterEnabled(): Boolean {
        return AppUtils.classExists("sg.bigo.ads.BigoAdSdk")
    }
}
