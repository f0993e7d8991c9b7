package com.welnevo

import android.os.SystemClock
import de.pellatec.truth.LocationManagerHolder
import java.io.IOException
import java.net.InetSocketAddress
import java.nio.channels.DatagramChannel
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

/**
 * The SDK's UDP ping test: a [UdpPingJob] whose [UdpPingSenderTask] sends the configured packets
 * to the test [server] at the configured bitrate on [executor]; once all are sent [onResult] gets
 * the counts. Ended early by [stop], `executor.shutdownNow()` and [closeChannel], in that order.
 */
class UdpPinger(
    private val config: UdpConfig,
    private val server: InetSocketAddress,
    private val onResult: (JSONObject) -> Unit,
) : TestJob(), UdpResultListener {
    @JvmField
    val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private val sendErrors = AtomicInteger()

    @Volatile
    private var stopped = false

    @Volatile
    private var channel: DatagramChannel? = null

    override fun getJobType(): String = JOB_TYPE

    fun start() {
        val id = ByteArray(ID_SIZE).also { UdpPingPayload.random.nextBytes(it) }
        executor.execute {
            try {
                val socket = DatagramChannel.open().also { channel = it }
                socket.connect(server)
                val job = UdpPingJob(config, socket, id, LocationManagerHolder(this, LocationManagerHolder.UDP_RESULTS), this, null)
                val sender = UdpPingSenderTask(
                    job, executor, config.packetCount,
                    LocationManagerHolder(job, LocationManagerHolder.UDP_RESULTS), SystemClock.elapsedRealtimeNanos()
                )
                // The sender cancels this future after its last packet; it runs on this same single
                // thread, so the future is set before its first run.
                job.future = executor.schedule(sender, 0, TimeUnit.MILLISECONDS)
            } catch (e: IOException) {
                Logger.logException(TAG, e)
                executor.shutdown()
                closeChannel()
            }
        }
    }

    /** Ends the test without a result. */
    fun stop() {
        stopped = true
    }

    fun closeChannel() {
        channel?.close()
    }

    override fun onPacketSent(payload: UdpPingPayload?) {}

    override fun onSendError(e: Exception) {
        sendErrors.incrementAndGet()
    }

    override fun onSendFinished(payloads: List<UdpPingPayload>) {
        executor.shutdown()
        closeChannel()
        if (stopped) return
        onResult(
            JSONObject()
                .put("SERVER", "${server.hostString}:${server.port}")
                .put("PACKETS_PLANNED", config.packetCount)
                .put("PACKETS_SENT", payloads.size)
                .put("SEND_ERRORS", sendErrors.get())
                .put("PACKET_SIZE", config.packetSize)
                .put("BITRATE_KBPS", config.bitrateKbps)
        )
    }

    companion object {
        private const val TAG = "UdpPinger"
        const val JOB_TYPE = "UDP"
        private const val ID_SIZE = 16
    }
}
