package p.haeg.mediation

import com.amazon.aps.ads.Aps
import com.appharbr.sdk.engine.AdSdk

internal class AmazonSdkInfo : LocationFetcher() {

    private val adSdk = AdSdk.AMAZON
    val sdkPrefix = "aps-android-"

    override fun getAdSdk() = adSdk

    /**
     * Expects a version such as "aps-android-9.8.7-x" and returns "9.8.7". Without the prefix, the
     * raw version is returned, and "0.0.0" if it is null or the call throws.
     */
    override fun getVersion() =
        try {
            val adsVersion: String? = Aps.getSdkVersion()
            adsVersion?.takeIf { it.startsWith(sdkPrefix) }
                ?.removePrefix(sdkPrefix)?.split("-")?.get(0) ?: adsVersion ?: "0.0.0"
        } catch (e: Exception) {
            "0.0.0"
        }

    override fun isSdkPresent() =
        AppUtils.classExists("com.amazon.aps.ads.Aps")
}
