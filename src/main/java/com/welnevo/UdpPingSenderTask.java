package com.welnevo;

import android.os.SystemClock;

import de.pellatec.truth.LocationManagerHolder;

import java.io.IOException;
import java.net.DatagramPacket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.DatagramChannel;
import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Sends the UDP ping packets of a {@link UdpPingJob} one by one, rescheduling itself until all
 * packets are sent.
 */
public final class UdpPingSenderTask implements Runnable {
  /**
   * Used to send packets at the correct time.
   */
  public final ScheduledExecutorService scheduler;
  public final UdpPingJob job;
  public final LocationManagerHolder callback;
  /**
   * The number of UDP packets to send.
   */
  public final int packetCount;
  /**
   * Stores the {@link UdpPingPayload} instances that were sent.
   */
  public final ArrayList payloads;
  /**
   * The time of the first run in epoch milliseconds.
   */
  public final AtomicLong startTimeMillis = new AtomicLong(0);
  /**
   * Elapsed-realtime base for the elapsedMicros field of each packet. It is independent of
   * startTimeMillis.
   */
  public final long startElapsedNanos;
  /**
   * Read and advanced only inside run(). Each run reschedules the next one, so runs never overlap.
   */
  public int packetIndex = 0;

  /**
   * @param udpPingJob        The job whose packets are sent.
   * @param scheduler         The executor used to send packets at the correct time.
   * @param packetCount       The number of packets that will be sent.
   * @param callback          Notified once all packets are sent.
   * @param startElapsedNanos The start time of the UDP test in elapsed nanoseconds.
   */
  public UdpPingSenderTask(
      UdpPingJob udpPingJob,
      ScheduledExecutorService scheduler,
      int packetCount,
      LocationManagerHolder callback,
      long startElapsedNanos) {
    this.job = udpPingJob;
    this.scheduler = scheduler;
    this.packetCount = packetCount;
    this.callback = callback;
    this.payloads = new ArrayList(packetCount);
    this.startElapsedNanos = startElapsedNanos;
  }
  /**
   * The interval is multiplied by the index before the long cast, so a fractional interval such
   * as 12.5 ms keeps the schedule on the configured bitrate.
   */
  public final long expectedSendTime(int index) {
      return ((long) (index * job.intervalMillis) + startTimeMillis.get());
  }

  @Override
  public final void run() {
    Logger.log(
        "UdpPingSenderScheduler",
        new Object[] {"run() called"});

    // The schedule is anchored to the first run, not to construction. Zero means "not started
    // yet".
    if (startTimeMillis.get() == 0) {
      startTimeMillis.set(System.currentTimeMillis());
    }
    long expectedTimeMillis = expectedSendTime(packetIndex);
    
    final long actualTimeMillis = System.currentTimeMillis();
    Logger.log(
            "UdpPingSenderScheduler",
        new Object[] {
          "run: Udp should send at: "
              + expectedTimeMillis
              + " but sent at: "
              + actualTimeMillis
              + " with delay of: "
              + (actualTimeMillis - expectedTimeMillis)
        });

    // Packet layout: id, sequence numbers, timestamps, type, then random padding.
    UdpConfig config = job.config;
    UdpResultListener listener = job.listener;
    DatagramChannel channel = job.channel;
    int packetSize = config.packetSize;
    TimeUnit unit = TimeUnit.NANOSECONDS;
    // Wall-clock milliseconds scaled to nanoseconds, so this has only millisecond resolution.
    long sentTimeNanos = unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    long elapsedNanos = SystemClock.elapsedRealtimeNanos() - startElapsedNanos;
    long elapsedMicros = TimeUnit.MICROSECONDS.convert(elapsedNanos, unit);
    UdpPingPayload udpPingPayload = new UdpPingPayload();
    udpPingPayload.type = 1;
    udpPingPayload.size = packetSize;
    udpPingPayload.id = job.payload;
    udpPingPayload.sequenceNumber = packetIndex;
    udpPingPayload.echoSequenceNumber = 0;
    udpPingPayload.elapsedMicros = elapsedMicros;
    udpPingPayload.sentTimeNanos = sentTimeNanos;
    udpPingPayload.type = job.config.packetType;
    byte[] data = new byte[packetSize];
    DatagramPacket packet = new DatagramPacket(data, packetSize);
    // Header layout: id, then 2 + 2 + 8 + 8 + 1 bytes, so packetSize must be at least the id
    // length plus 21. For example, a 16-byte id needs at least 37. A smaller size overflows the
    // buffer before the try block and the exception leaves run().
    ByteBuffer buffer = ByteBuffer.allocate(packetSize).order(ByteOrder.BIG_ENDIAN);
    buffer.put(udpPingPayload.id);
    // Only the low 16 bits are written, so sequence numbers above 32767 go out as negative values.
    buffer.putShort((short) udpPingPayload.sequenceNumber);
    buffer.putShort((short) udpPingPayload.echoSequenceNumber);
    buffer.putLong(udpPingPayload.elapsedMicros);
    buffer.putLong(udpPingPayload.sentTimeNanos);
    buffer.put((byte) udpPingPayload.type);
    // Whatever is left after the header is filled with random bytes, so every packet is exactly
    // packetSize bytes long.
    byte[] padding = new byte[buffer.remaining()];
    UdpPingPayload.random.nextBytes(padding);
    buffer.put(padding);
    packet.setData(buffer.array());
    try {
      // When the channel is not connected, the packet is skipped but still counts toward
      // packetCount.
      if (channel.isConnected() && channel.socket().getInetAddress() != null) {
        int port = channel.socket().getPort();
        channel.socket().send(packet);
        Logger.log(
            "UdpPingSender",
            new Object[] {"sending payload: port: " + port + ", data: " + udpPingPayload});
      } else {
        Logger.log(
            "UdpPingSender",
            new Object[] {"Cannot send in a non Connected Socket, Skip this packet"});
        udpPingPayload = null;
      }
    } catch (IOException | NullPointerException e) {
      Logger.logException("UdpPingSender", e);
      if (listener != null) {
        listener.onSendError(e);
      }
      udpPingPayload = null;
    } catch (Exception e) {
      TestJob testJob = job.job;
      if (testJob != null) {
        Logger.logException("UdpJob", e);
      }
      Logger.logException("UdpPingSender", e);
      if (listener != null) {
        listener.onSendError(e);
      }
      udpPingPayload = null;
    }

    // Only packets that were actually sent are recorded, so payloads can hold fewer than
    // packetCount entries.
    if (udpPingPayload != null) {
      payloads.add(udpPingPayload);
    }

    // Called for every attempt, with null when the packet was skipped or failed to send.
    if (listener != null) {
      listener.onPacketSent(udpPingPayload);
    }

    packetIndex++;

    if (packetIndex >= packetCount) {
      // The expected end time is one interval after the last packet was due.
      expectedTimeMillis = expectedSendTime(packetCount);

      Logger.log(
              "UdpPingSenderScheduler",
          new Object[] {
            "run: Udp sender should end at: "
                + expectedTimeMillis
                + " but finished at: "
                + actualTimeMillis
                + " with delay of: "
                + (actualTimeMillis - expectedTimeMillis)
          });

      Logger.log(
          "UdpPingSenderScheduler",
          new Object[] {"onFinish() called with: udpPacketPayloads = [" + payloads + "]"});
      // callback.target must be a UdpPingJob. The finish notification goes to that job's listener,
      // which need not be the listener of this job.
      UdpResultListener finishListener = ((UdpPingJob) callback.target).listener;
      if (finishListener != null) {
        finishListener.onSendFinished(payloads);
      }
      // false lets this final run complete instead of interrupting it.
      job.future.cancel(false);
    } else {
      final long scheduledTimeMillis;
      final long delayTimeMillis;

      if (job.config.compensateDelay) {
        // Shift the next send earlier by the delay of this one.
        scheduledTimeMillis = expectedSendTime(packetIndex) - (actualTimeMillis - expectedTimeMillis);
        delayTimeMillis = scheduledTimeMillis - actualTimeMillis;
      } else {
        scheduledTimeMillis = expectedSendTime(packetIndex);
        final long calculatedDelay = scheduledTimeMillis - actualTimeMillis;
        if (calculatedDelay > 0) {
          delayTimeMillis = calculatedDelay;
        } else {
          // A late packet is sent immediately, with no catch-up beyond that.
          delayTimeMillis = 0;
        }
      }

      Logger.log(
              "UdpPingSenderScheduler",
          new Object[] {
            "run: Scheduled to send at: "
                + scheduledTimeMillis
                + " but now is: "
                + actualTimeMillis
                + " and is gonna run in: "
                + delayTimeMillis
          });

      // Each run schedules only the next one, so the chain stops at packetCount or at the first
      // run() that throws.
      scheduler.schedule(this, delayTimeMillis, TimeUnit.MILLISECONDS);
    }

    Logger.log(
            "UdpPingSenderScheduler",
        new Object[] {"run: ----------------------------------"});
  }
}
