package com.welnevo;

/** The UDP ping test's settings: packet and header sizes in bytes, the send bitrate, the count. */
public final class UdpConfig {
  /**
   * Used while the SDK has no configuration from its server: 10 packets of 100 bytes (plus 28 of
   * IP and UDP headers) at 8 kbps, one every 128 ms.
   */
  public static final UdpConfig DEFAULT = new UdpConfig(100, 28, 8, 1, false, 10);

  public final int packetSize;
  public final int headerSize;
  public final int bitrateKbps;
  public final int packetType;
  public final boolean compensateDelay;
  public final int packetCount;

  public UdpConfig(int packetSize, int headerSize, int bitrateKbps, int packetType, boolean compensateDelay, int packetCount) {
    this.packetSize = packetSize;
    this.headerSize = headerSize;
    this.bitrateKbps = bitrateKbps;
    this.packetType = packetType;
    this.compensateDelay = compensateDelay;
    this.packetCount = packetCount;
  }
}
