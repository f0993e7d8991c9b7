package com.welnevo;

import java.util.Arrays;
import java.util.Random;

/** One UDP ping packet as sent: its header fields; the rest of the packet is random padding. */
public final class UdpPingPayload {
  public static final Random random = new Random();

  public int type;
  public int size;
  public byte[] id;
  public int sequenceNumber;
  public int echoSequenceNumber;
  public long elapsedMicros;
  public long sentTimeNanos;

  @Override
  public String toString() {
    return "UdpPingPayload{type=" + type + ", size=" + size + ", id=" + Arrays.toString(id)
        + ", sequenceNumber=" + sequenceNumber + ", echoSequenceNumber=" + echoSequenceNumber
        + ", elapsedMicros=" + elapsedMicros + ", sentTimeNanos=" + sentTimeNanos + "}";
  }
}
