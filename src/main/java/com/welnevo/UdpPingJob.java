/*
 * Holds the fixed inputs of one UDP ping run: the channel, config, id bytes, listener and test
 * job. It also keeps the gap between packets derived from the bitrate. UdpPingSenderTask reads
 * these on each run to build, time and send packets, and it cancels future after the last packet.
 */
package com.welnevo;

import de.pellatec.truth.LocationManagerHolder;

import java.nio.channels.DatagramChannel;
import java.util.concurrent.ScheduledFuture;

public final class UdpPingJob {
  public UdpPingJob(
      UdpConfig udpConfig,
      DatagramChannel socket,
      byte[] id,
      LocationManagerHolder resultListener,
      TestJob testJob,
      SystemNetworkStatsProvider timeSource) {
    this.channel = socket;
    this.config = udpConfig;
    this.payload = id;
    this.listener = resultListener;
    this.job = testJob;
    this.timeSource = timeSource;

    // Milliseconds between two packets at the configured bitrate.
    intervalMillis = 1000.0 / (udpConfig.bitrateKbps * 1000 * 1.0 / ((udpConfig.packetSize + udpConfig.headerSize) * 8));
  }

  public final SystemNetworkStatsProvider timeSource;
  public final DatagramChannel channel;
  public final UdpResultListener listener;
  public final UdpConfig config;
  public final double intervalMillis;
  public final TestJob job;
  public final byte[] payload;

  public ScheduledFuture future;
}
