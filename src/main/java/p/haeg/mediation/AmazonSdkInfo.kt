/*
 * Identifies the APS SDK to the adapter base, along with its version read from Aps and whether the
 * Aps class exists.
 */
package p.haeg.mediation

import com.amazon.aps.ads.Aps
import com.appharbr.sdk.engine.AdSdk

internal class AmazonSdkInfo : AdSdkAdapterBase() {

    override val sdk = AdSdk.AMAZON
    val sdkPrefix = "aps-android-"

    fun getAdSdk() = sdk

    override fun computeVersion() =
        try {
            val adsVersion: String? = Aps.getSdkVersion()
            // For example, "aps-android-1.2.3-x" gives "1.2.3". A string without the prefix is
            // returned whole, and a null string or an exception gives "0.0.0".
            adsVersion?.takeIf { it.startsWith(sdkPrefix) }
                ?.removePrefix(sdkPrefix)?.split("-")?.get(0) ?: adsVersion ?: "0.0.0"
        } catch (e: Exception) {
            "0.0.0"
        }

    override fun isAdapterEnabled() =
        AppUtils.classExists("com.amazon.aps.ads.Aps")
}
