/*
 * Marker interface that declares no methods, so any class can implement it freely.
 */
package com.garlano.mytunerlib.device;

public interface CacheContract {
}
