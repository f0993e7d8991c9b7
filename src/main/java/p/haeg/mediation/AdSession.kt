package p.haeg.mediation

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding
import com.appharbr.sdk.engine.listeners.AHListener
import kotlinx.coroutines.cancel
import java.lang.ref.WeakReference

/**
 * Holds the per-ad state and the IO scope; destroy ends the scope for good, so a session is not
 * reused afterwards.
 */
class AdSession(
    private val eventsBridge: AdEventsBridge,
    private val mediatorExtraData: MediatorExtraData,
    loadedAd: Any?,
    private val eventBus: EventBus,
    private val publisherEventsBridge: AHListener? = null,
    private val mediationEvent: MediationEventListener? = null,
    private val inAppBidding: InAppBidding? = null
) {
    private val scope = AdScopes.getIoScope()

    /**
     * Held weakly so this session does not keep the loaded ad alive; getLoadedAd may return null
     * after collection.
     */
    private var loadedAdRef: WeakReference<Any?> = WeakReference(loadedAd)

    private var adId: String = ""

    private var container: ViewGroup? = null
    private var adView: AdContent<*>? = null

    fun getScope() = scope
    fun setAdId(adId: String) {
        this.adId = adId
    }
    fun setContainer(container: ViewGroup?) {
        this.container = container
    }
    fun setAdView(adView: AdContent<*>?) {
        this.adView = adView
    }
    fun setLoadedAd(adView: Any?) {
        loadedAdRef = WeakReference(adView)
    }
    fun getLoadedAd(): Any? = loadedAdRef.get()
    fun getAdId(): String = adId
    fun getContainer(): ViewGroup? = container
    fun getEventBus(): EventBus = eventBus
    fun getEventsBridge(): AdEventsBridge = eventsBridge
    fun getMediationEvents(): MediationEventListener? = mediationEvent
    fun getMediatorData(): MediatorExtraData = mediatorExtraData
    fun getAdView(): AdContent<*>? = adView
    fun getPublisherListener(): AHListener? = publisherEventsBridge

    fun hasBidding(): Boolean {
        return inAppBidding != null;
    }

    fun getInAppBidding(): InAppBidding? = inAppBidding

    /**
     * The scope is cancelled last, so any work launched on it stops, and the scope cannot be
     * restarted.
     */
    fun destroy() {
        mediatorExtraData.clear()
        loadedAdRef.clear()
        mediationEvent?.release()
        adView = null
        scope.cancel()
    }

    class Factory {
        /**
         * An empty placeholder session: no listeners, no bidding, and a banner MediatorExtraData
         * with AdSdk.NONE and a bare Any as its ref.
         */
        fun create(): AdSession =
            AdSession(
                eventsBridge = AdEventsBridge(),
                mediatorExtraData = MediatorExtraData(
                    AdSdk.NONE,
                    Any(),
                    AdFormat.BANNER
                ),
                loadedAd = null,
                eventBus = EventBus(AdScopes.getIoScope()),
                publisherEventsBridge = null,
                mediationEvent = null,
                inAppBidding = null
            )
    }

    companion object {
        @JvmField
        val factory: Factory = Factory()
    }
}
