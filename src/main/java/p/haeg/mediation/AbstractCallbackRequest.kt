/*
 * Wraps a request's caller-supplied callback so configuration failures can be reported and HTTP
 * results are forwarded in one fixed shape. The callback property copies every later assignment
 * into the inherited listener. The HttpCallback built by createListener reads that listener each
 * time a result arrives, so reassigning callback after createListener has run still redirects its
 * results. logConfigFailure is separate from that path and only emits a diagnostic event.
 */
package p.haeg.mediation

/**
 * Base request that leaves network execution to subclass + keeps configuration and callback error handling.
 */
abstract class AbstractCallbackRequest<T>(
    params: AdConfig? = null,
    clazz: Class<T>? = null,
    callback: Callback2<T>? = null
) : BaseRequest<T>(params ?: AdConfig(false), clazz, callback) {

    // Falls back to a callback that ignores every result.
    var callback: Callback2<T> = callback ?: Callback2 { _, _, _ -> }
        set(value) {
            // Assignments write both the backing field and the inherited listener. The property
            // initializer does not run this setter, so listener changes here only on later
            // assignments.
            field = value
            listener = value
        }

    /**
     * Logs a configuration request failure while the attempt count is at most one.
     */
    fun logConfigFailure(
        failureConfigName: String,
        configKeyExists: String,
        responseCode: Int,
        responseMessage: String?
    ) {
        // Counts 0 and 1 are logged; from 2 on, the call does nothing.
        if (failureCount > 1) return
        val trimmedJsonMessage =
            "\n                $failureConfigName Failed, Already Have $failureConfigName? ${
                Preferences2.getInstance().getBoolean(configKeyExists, false)
            }\n                Is Init Done? ${AppHarbrManager.instance.initialized}\n                BL Timestamp: ${
                AppConfigHolder.instance.blacklistConfigReader.getStringOrEmpty(
                    "bdTs"
                )
            }\n                SDK Timestamp: ${
                AppConfigHolder.instance.sdkConfigReader.getStringOrEmpty(
                    "config_ts"
                )
            }\n                with Code: $responseCode,\n                message: $responseMessage\n                "
        // Reported under CONFIG_FAILED for this request's adUnit. The text holds the stored
        // preference flag, the init state, both config timestamps and the HTTP code and message.
        AdEventReporter.logEvent(
            ErrorType.CONFIG_FAILED,
            trimmedJsonMessage,
            adUnit
        )
    }

    private fun currentCallback(): Callback2<T>? {
        return listener
    }

    /**
     * Creates HTTP listener with normalized success/failure behavior.
     */
    fun createListener(): HttpCallback<T> {
        return object : HttpCallback<T> {
            override fun onSuccess(
                rawResponse: String,
                url: String,
                response: T?
            ) {
                currentCallback()?.onResult(CallbackResult.SUCCESS, rawResponse, response)
            }

            override fun onFailure(
                url: String?,
                code: Int,
                message: String?
            ) {
                // The url, code and message are dropped; the callback always gets FAILURE_AND_STOP
                // with null data.
                currentCallback()?.onResult(CallbackResult.FAILURE_AND_STOP, null, null)
            }
        }
    }

}
