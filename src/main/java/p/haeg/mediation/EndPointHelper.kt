/*
 * Sends an endpoint through RequestManager2 after wrapping its callback, so results reach the
 * given callback or else the endpoint's own one.
 */
package p.haeg.mediation

object EndPointHelper {

    fun <T> sendRequest(
        endPoint: AbstractCallbackRequest<T>,
        callback: Callback2<T>? = null,
    ) {
        // Read before the reassignment below, so the wrapper never calls itself.
        val resolvedCallback = callback ?: endPoint.callback
        // Wrap the callback so that a missing one is simply skipped.
        endPoint.callback = Callback2<T> { result, message, data ->
            resolvedCallback.invokeCallback(result, message, data)
        }
        RequestManager2.getInstance().request(endPoint)
    }

    private fun <T> Callback2<T>?.invokeCallback(result: CallbackResult, message: String?, data: T?) {
        this?.onResult(result, message, data)
    }
}
