/*
 * Reports the AdMob SDK to the adapter base. The version comes from MobileAds when the VersionInfo
 * class is on the classpath, and a fixed string otherwise. The adapter counts as enabled only when
 * the MobileAds class exists.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.google.android.gms.ads.MobileAds

class AdMobAdapter2 : AdSdkAdapterBase() {
    override val sdk = AdSdk.ADMOB

    companion object {
        fun getVersion(): String {
            return if (AppUtils.classExists("com.google.android.gms.ads.VersionInfo")) {
                MobileAds.getVersion().toString()
            } else {
                "22.6.0"
            }
        }
    }
    override fun computeVersion(): String {
        return AdMobAdapter2.getVersion()
    }

    override fun isAdapterEnabled(): Boolean {
        return AppUtils.classExists("com.google.android.gms.ads.MobileAds")
    }
}
