package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk

/** LevelPlay (ironSource): there when its SDK class is; its version is the SDK's version constant. */
internal class LevelPlaySdkInfo : AdSdkAdapterBase() {
    override val sdk: AdSdk = AdSdk.IRONSOURCE

    override fun isAdapterEnabled(): Boolean = AppUtils.classExists("com.unity3d.mediation.LevelPlay")

    override fun computeVersion(): String = readSdkVersion("com.ironsource.mediationsdk.utils.IronSourceUtils", "SDK_VERSION")
}
