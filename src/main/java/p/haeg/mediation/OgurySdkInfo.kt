package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk

/** Ogury: there when its SDK class is; its version is the SDK's version constant. */
internal class OgurySdkInfo : AdSdkAdapterBase() {
    override val sdk: AdSdk = AdSdk.OGURY

    override fun isAdapterEnabled(): Boolean = AppUtils.classExists("com.ogury.sdk.Ogury")

    override fun computeVersion(): String = readSdkVersion("com.ogury.sdk.BuildConfig", "SDK_VERSION")
}
