/*
 * Reports the installed Mintegral SDK version and counts the adapter as enabled only when
 * MBConfiguration is present.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.mbridge.msdk.out.MBConfiguration

class MintegralAdapter : AdSdkAdapterBase() {
    override val sdk: AdSdk = AdSdk.MINTEGRAL

    override fun computeVersion(): String = readSdkVersion()

    override fun isAdapterEnabled() = AppUtils.classExists("com.mbridge.msdk.out.MBConfiguration")

    companion object {
        // Reads SDK_VERSION and keeps the second part split on "_", so "abc_1.2.3" gives "1.2.3"
        // and "a_b_c" gives "b". Any exception is logged and gives "0".
        fun readSdkVersion(): String {
            return try {
                val sdkVersion =
                    AdapterRegistry.instance.readVersionField(MBConfiguration::class.java, "SDK_VERSION")
                if (sdkVersion.contains("_")) {
                    sdkVersion.split("_")[1]
                } else {
                    sdkVersion
                }
            } catch (ex: Exception) {
                ErrorLogger.log(ex)
                "0"
            }
        }
    }
}
