/*
 * Marks event values, and SourceBase and LambdaBase both implement this empty interface.
 */
package com.garlano.mytunerlib.net;

public interface PlaybackEvent {
}
