/*
 * Finds the BidMachineAd inside an ad object by reflection, guided by the BidMachine network
 * config for the format, and returns null when the BidMachine SDK class is absent.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import io.bidmachine.BidMachineAd

object BidMachineAdFactory {
    fun createBidMachineAd(adFormat: AdFormat, ad: Any?): Any? {
        // Checked by name before BidMachineAd::class.java is touched below.
        if (!AppUtils.classExists("io.bidmachine.BidMachineAd")) {
            return null
        }

        val config = AdSdkRegistry.getInstance().getAdNetworkConfig(AdSdk.BID_MACHINE, adFormat)

        // Only an AdConfig2 supplies the object config; any other type passes null.
        val adConfig = if (config is AdConfig2) config else null

        val bidMachineAd = ReflectionHelper.findObject(
            ReflectionId.BID_MACHINE_AD_OBJECT,
            BidMachineAd::class.java, ad,
            adConfig?.getObjConfig()?.md
        )

        return bidMachineAd
    }
}
