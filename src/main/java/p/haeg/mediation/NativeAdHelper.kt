package p.haeg.mediation

import com.appharbr.sdk.engine.adformat.AdFormat
import com.applovin.mediation.MaxAd

/** A MAX native ad's size for its payload ([MaxNativeAdapter]). */
internal object NativeAdHelper {
    /** The size the MAX ad reports, else the default native size (as [ApplovinNativeAd] reads it). */
    fun getSize(ad: MaxAd): AdSize2 = ad.size?.let { AdSize2(it.width, it.height) } ?: AdSize2(AdFormat.NATIVE)
}
