package com.garlano.mytunerlib.database.defaults

import com.garlano.mytunerlib.core.StringInterner
import com.garlano.mytunerlib.core.text.codec.StringCodec
import com.garlano.mytunerlib.database3.LocationRequest2
import com.garlano.mytunerlib.database3.PreferredDns
import com.garlano.mytunerlib.location.PlaybackInfo

class ProgressBarRequestLambda(
    private val client: ApiClient2
) {
    /**
     * The body is empty, and DNS always uses the non-reversed order, whatever the request case.
     */
    suspend operator fun invoke(request: LocationRequest2): PlaybackInfo {
        val payloadKey = StringInterner.intern("device_type", client.requestTracker)
        val primaryId = StringCodec.decode("download_progress_bar")
        return client.executeRequest(
            primaryId,
            "download_progress_bar",
            "",
            payloadKey,
            extraHeaders = emptyMap(),
            overrideDns = PreferredDns(request, false),
        )
    }
}
