/*
 * Wraps a BaseRequest so that HTTP outcomes reach one replaceable Callback20 and so that
 * configuration failures on the first attempt get reported. The callback setter keeps the property
 * and requestCallback in step. The listener from createListener reads requestCallback each time a
 * response arrives, so assigning a new callback after the listener exists still redirects its
 * results. On success the raw body and the parsed value are forwarded; on failure the code and
 * message are dropped and only FAILURE_AND_STOP is sent.
 */
package p.haeg.mediation

/**
 * Base request that leaves network execution to subclass + keeps configuration and callback error handling.
 */
internal abstract class AbstractCallbackRequest<T>(
    params: AdConfig20? = null,
    clazz: Class<T>? = null,
    callback: Callback20<T>? = null
) : BaseRequest<T>(params ?: AdConfig20(false), clazz, callback) {

    // Falls back to a callback that ignores every result.
    var callback: Callback20<T> = callback ?: Callback20 { _, _, _ -> }
        set(value) {
            field = value
            // Keeps the base class's requestCallback, which currentCallback reads, pointing at the
            // same object as this property.
            requestCallback = value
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
        // Only attempts of one or less are logged, so retries don't repeat the event.
        if (attempts > 1) return
        // The message records whether the stored preference flag for this config exists, whether
        // init is done, both stored timestamps, and the HTTP code and message.
        val trimmedJsonMessage =
            "\n                $failureConfigName Failed, Already Have $failureConfigName? ${
                preferences.getBoolean(configKeyExists, false)
            }\n                Is Init Done? ${instance.initializedFlag}\n                BL Timestamp: ${
                appConfigHolder.bidConfig.readValue(
                    "bdTs"
                )
            }\n                SDK Timestamp: ${
                appConfigHolder.sdkConfig.readValue(
                    "config_ts"
                )
            }\n                with Code: $responseCode,\n                message: $responseMessage\n                "
        AdEventReporter.logEvent(
            ErrorType.CONFIG_FAILED,
            trimmedJsonMessage,
            config
        )
    }

    private fun currentCallback(): Callback20<T>? {
        return requestCallback
    }

    /**
     * Creates HTTP listener with normalized success/failure behavior.
     */
    fun createListener(): HttpCallback<T> {
        return object : HttpCallback<T> {
            override fun onSuccess(
                rawResponse: String?,
                url: String?,
                response: T
            ) {
                currentCallback()?.onResult(CallbackResult.SUCCESS, rawResponse, response)
            }

            override fun onFailure(
                url: String?,
                code: Int,
                message: String?
            ) {
                currentCallback()?.onResult(CallbackResult.FAILURE_AND_STOP, null, null)
            }
        }
    }

}
