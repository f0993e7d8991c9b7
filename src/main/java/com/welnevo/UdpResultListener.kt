package com.welnevo

/** Told of each UDP ping packet sent (null when skipped or failed), each send error and the end. */
interface UdpResultListener {
    fun onPacketSent(payload: UdpPingPayload?)

    fun onSendError(e: Exception)

    fun onSendFinished(payloads: List<UdpPingPayload>)
}
