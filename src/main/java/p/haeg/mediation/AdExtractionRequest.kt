/*
 * Carries what one reflective extraction run needs: the coroutine scope, the dispatchers for
 * extracting and for calling back, the source object held only weakly, the ids, the session
 * controller, the class and function name to look up, and an optional result callback.
 */
package p.haeg.mediation

import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class AdExtractionRequest(
    val scope: CoroutineScope,
    val extractorDispatcher: CoroutineDispatcher,
    val callbackDispatcher: CoroutineDispatcher,
    val reflectionId: AdViewType,
    val fromRef: WeakReference<Any>,
    val mediationId: Int,
    val jsWrapperFlow: AdSessionController,
    val adNetworkClass: Class<*>,
    val functionName: String,
    val resultCallback: ((Any?) -> Unit)?
) {
    /**
     * Runs both extraction and callback on Dispatchers.Default and wraps from in a WeakReference,
     * so a pending request does not keep the ad object from being collected.
     */
    constructor(
        coroutineScope: CoroutineScope,
        reflectionId: AdViewType,
        from: Any,
        md: Int,
        jsWrapperFlow: AdSessionController,
        adNetworkClass: Class<*>,
        functionName: String,
        resultCallback: ((Any?) -> Unit)? = null,
    ) : this(
        coroutineScope,
        Dispatchers.Default,
        Dispatchers.Default,
        reflectionId,
        WeakReference(from),
        md,
        jsWrapperFlow,
        adNetworkClass,
        functionName,
        resultCallback
    )
}
