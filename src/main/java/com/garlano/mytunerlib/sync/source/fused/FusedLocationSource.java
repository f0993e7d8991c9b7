package com.garlano.mytunerlib.sync.source.fused;

/**
 * The byte codec RatingRepository and EncryptedPayloadBuilder are given; they reach its members through the
 * implementation, data.encoding.impl.LocationSource.
 */
public interface FusedLocationSource {
}
