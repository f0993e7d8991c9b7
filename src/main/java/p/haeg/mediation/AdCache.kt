package p.haeg.mediation

import android.view.ViewGroup
import com.appharbr.sdk.adapter.AdQualityAdapterManager
import com.appharbr.sdk.engine.AdResult
import com.appharbr.sdk.engine.AdStateResult
import com.appharbr.sdk.engine.adformat.AdFormat

/**
 * The ads the SDK watches when no mediation integrates it directly: the wrappers, found by the
 * app's ad object (by identity) or by ad unit id, and the ad unit ids the app named per format.
 */
class AdCache<T : AdWrapper> {
    private val wrappers = mutableListOf<T>()
    private val adUnits = AdQualityAdapterManager.DirectMediationAdReferences()

    @Synchronized
    fun add(wrapper: T) {
        wrappers.add(wrapper)
    }

    fun add(adUnitId: String, adFormat: AdFormat) {
        adUnits.addAdUnit(adUnitId, adFormat)
    }

    /** The verdict on the wrapper of this ad unit; UNKNOWN when none is watched. */
    @Synchronized
    fun getByUnitId(adUnitId: String, adFormat: AdFormat): AdResult =
        wrappers.firstOrNull { it.adUnitId == adUnitId }?.currentResult ?: AdResult(AdStateResult.UNKNOWN)

    /** The verdict on the wrapper of this ad object; UNKNOWN when none is watched. */
    @Synchronized
    fun getByAd(ad: Any, adFormat: AdFormat): AdResult =
        wrappers.firstOrNull { it.wraps(ad) }?.currentResult ?: AdResult(AdStateResult.UNKNOWN)

    /** The app's ad is the wrapper's own object or the ad (view or holder) it was made for. */
    private fun AdWrapper.wraps(ad: Any) = adObject === ad || (this as? BaseAdWrapper<*>)?.ownerRef?.get() === ad

    /** Stops watching the ad: its wrapper releases what it holds. */
    @Synchronized
    fun remove(adFormat: AdFormat, ad: Any) {
        wrappers.filter { it.wraps(ad) }.forEach {
            it.releaseResources()
            wrappers.remove(it)
        }
        adUnits.remove(adFormat, ad)
    }

    fun removeViews(views: List<ViewGroup>) {
        views.forEach { remove(AdFormat.BANNER, it) }
    }

    /** Forgets every reference (wrappers and ad units) without releasing the wrappers. */
    @Synchronized
    fun clear() {
        wrappers.clear()
        adUnits.clear()
    }

    /** Releases every wrapper, then forgets them all. */
    @Synchronized
    fun clearAll() {
        wrappers.forEach { it.releaseResources() }
        clear()
    }
}
