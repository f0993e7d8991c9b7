package com.garlano.mytunerlib.sync.source.fused;

/**
 * The hash encoder RatingRepository is given; it reaches the encoder's members through the
 * implementation, data.encoding.impl.LocationSource.
 */
public interface FusedLocationSource {
}
