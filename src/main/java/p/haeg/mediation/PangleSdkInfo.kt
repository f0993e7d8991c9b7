package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk

/** Pangle: there when its SDK class is; its version is the SDK's version constant. */
internal class PangleSdkInfo : AdSdkAdapterBase() {
    override val sdk: AdSdk = AdSdk.PANGLE

    override fun isAdapterEnabled(): Boolean = AppUtils.classExists("com.bytedance.sdk.openadsdk.api.init.PAGSdk")

    override fun computeVersion(): String = readSdkVersion("com.bytedance.sdk.openadsdk.BuildConfig", "VERSION_NAME")
}
