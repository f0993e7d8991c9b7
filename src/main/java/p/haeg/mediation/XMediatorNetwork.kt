/*
 * Declares the XMediator adapter, enabled only when its BuildConfig class exists, with a fixed
 * version string.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk

internal class XMediatorNetwork : AdSdkAdapterBase() {
    override val sdk: AdSdk = AdSdk.XMEDIATOR
    override fun isAdapterEnabled(): Boolean =
         AppUtils.classExists("com.etermax.xmediator.core.BuildConfig")

    override fun computeVersion(): String = "1.3.0"
}
