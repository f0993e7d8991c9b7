/*
 * Value record linking an ad SDK to its adapter version and AppHarbr version strings.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk

data class AdapterVersionInfo(
    val sdk: AdSdk,
    val adapterVersion: String,
    val integratedAppHarbrVersion: String,
    val appHarbrVersionRange: String
)
