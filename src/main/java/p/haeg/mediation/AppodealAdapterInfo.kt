/*
 * Describes the Appodeal adapter, whose version is always "0" and which is enabled only when the
 * Appodeal class exists.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk

internal class AppodealAdapterInfo : AdSdkAdapterBase() {

    override val sdk: AdSdk = AdSdk.APPODEAL
    override fun computeVersion(): String = "0"
    override fun isAdapterEnabled(): Boolean =
         AppUtils.classExists("com.appodeal.ads.Appodeal")
}
