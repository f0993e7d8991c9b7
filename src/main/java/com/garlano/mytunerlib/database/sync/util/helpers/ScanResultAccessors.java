/*
 * Wraps ScanResult getters in static methods that box primitives, and converts the scan timestamp
 * to milliseconds.
 */
package com.garlano.mytunerlib.database.sync.util.helpers;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.garlano.mytunerlib.device.BootClockHolder;

import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

public abstract class ScanResultAccessors {
    public static final Integer getRssi(ScanResult scanResult) {
        return Integer.valueOf(scanResult.getRssi());
    }

    public static final ScanRecord getScanRecord(ScanResult scanResult) {
        return scanResult.getScanRecord();
    }

    public static final Long getTimestampMillis(ScanResult scanResult) {
        long timestampNanos = Long.valueOf(scanResult.getTimestampNanos()).longValue();
        Lazy lazy = BootClockHolder.bootOffset;
        // getTimestampNanos counts from boot, so it is cut to milliseconds and shifted by the
        // lazily computed BootClockHolder offset. For example, 5,000,000,000 ns gives 5000 plus
        // that offset.
        return Long.valueOf(TimeUnit.NANOSECONDS.toMillis(timestampNanos) + ((Number) BootClockHolder.bootOffset.getValue()).longValue());
    }

    public static final BluetoothDevice getDevice(ScanResult scanResult) {
        return scanResult.getDevice();
    }
}
