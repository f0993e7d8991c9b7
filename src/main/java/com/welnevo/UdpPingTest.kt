package com.welnevo

import android.os.SystemClock
import de.pellatec.truth.LocationManagerHolder
import java.io.IOException
import java.net.InetSocketAddress
import java.nio.channels.DatagramChannel
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

/**
 * The SDK's UDP ping test: a [UdpPingJob] whose [UdpPingSenderTask] sends the configured packets
 * to the test [server] at the configured bitrate; once all are sent [onResult] gets the counts.
 */
class UdpPingTest(
    private val config: UdpConfig,
    private val server: InetSocketAddress,
    private val onResult: (JSONObject) -> Unit,
) : TestJob(), UdpResultListener {
    private val scheduler = Executors.newSingleThreadScheduledExecutor()
    private val sendErrors = AtomicInteger()

    @Volatile
    private var channel: DatagramChannel? = null

    override fun getJobType(): String = JOB_TYPE

    fun start() {
        val id = ByteArray(ID_SIZE).also { UdpPingPayload.random.nextBytes(it) }
        scheduler.execute {
            try {
                val socket = DatagramChannel.open().also { channel = it }
                socket.connect(server)
                val job = UdpPingJob(config, socket, id, LocationManagerHolder(this, LocationManagerHolder.UDP_RESULTS), this, null)
                val sender = UdpPingSenderTask(
                    job, scheduler, config.packetCount,
                    LocationManagerHolder(job, LocationManagerHolder.UDP_RESULTS), SystemClock.elapsedRealtimeNanos()
                )
                // The sender cancels this future after its last packet; it runs on this same single
                // thread, so the future is set before its first run.
                job.future = scheduler.schedule(sender, 0, TimeUnit.MILLISECONDS)
            } catch (e: IOException) {
                Logger.logException(TAG, e)
                stop()
            }
        }
    }

    /** Ends the test: no packet is sent after it. */
    fun stop() {
        scheduler.shutdownNow()
        channel?.close()
    }

    override fun onPacketSent(payload: UdpPingPayload?) {}

    override fun onSendError(e: Exception) {
        sendErrors.incrementAndGet()
    }

    override fun onSendFinished(payloads: List<UdpPingPayload>) {
        scheduler.shutdown()
        channel?.close()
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
        private const val TAG = "UdpPingTest"
        const val JOB_TYPE = "UDP"
        private const val ID_SIZE = 16
    }
}
