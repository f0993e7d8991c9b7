/*
 * Describes the Bigo Ads SDK to the engine: its AdSdk constant, the version BigoAdSdk reports, and
 * whether that SDK class can be loaded.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import sg.bigo.ads.BigoAdSdk

class BigoAdsAdapter (): AdSdkAdapterBase() {

    private val adSdk: AdSdk = AdSdk.BIGO_ADS

    override fun getAdSdk(): AdSdk {
        return adSdk
    }

    override fun getSdkVersion(): String? {
        return BigoAdSdk.getSDKVersionName()
    }

    override fun isSdkPresent(): Boolean {
        return AppUtils.classExists("sg.bigo.ads.BigoAdSdk")
    }
}
