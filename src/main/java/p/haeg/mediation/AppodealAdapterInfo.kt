/*
 * Reports Appodeal as present only when its main SDK class can be found, and its version is fixed
 * at "0".
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk

internal class AppodealAdapterInfo : AdSdkAdapterBase() {

    override val adSdk: AdSdk = AdSdk.APPODEAL
    override val version: String get() = "0"
    override val isSdkPresent: Boolean
        get() = AppUtils.classExists("com.appodeal.ads.Appodeal")
}
