/*
 * Supplies the current wall-clock time in milliseconds as a function object.
 */
package com.garlano.mytunerlib.ble.scan

internal object CurrentTimeSupplier : () -> Long {
    override operator fun invoke(): Long = System.currentTimeMillis()
}
