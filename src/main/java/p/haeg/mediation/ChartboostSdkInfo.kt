package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk

/** Chartboost: there when its SDK class is; its version is the SDK's version constant. */
internal class ChartboostSdkInfo : AdSdkAdapterBase() {
    override val sdk: AdSdk = AdSdk.CHARTBOOST

    override fun isAdapterEnabled(): Boolean = AppUtils.classExists("com.chartboost.sdk.Chartboost")

    override fun computeVersion(): String = readSdkVersion("com.chartboost.sdk.Chartboost", "SDK_VERSION")
}
