package com.garlano.mytunerlib.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.garlano.mytunerlib.data.model.ble.scan.batch.ScanBatch;
import com.garlano.mytunerlib.device.bluetooth.AdapterProvider;

import java.util.concurrent.TimeUnit;

import kotlin.Result;

public abstract class ScanResultMapper {

    /**
     * Looks the service up on the application context and returns null if it is not a WifiManager
     * or the lookup throws.
     */
    public static final WifiManager getWifiManager(Context context) {
        Object result;
        try {
            Object systemService = context.getApplicationContext().getSystemService("wifi");
            result = systemService instanceof WifiManager ? (WifiManager) systemService : null;
        } catch (Throwable error) {
            result = new Result.Failure(error);
        }
        if (result instanceof Result.Failure) {
            result = null;
        }
        return (WifiManager) result;
    }

    /**
     * Never null. The microseconds are truncated, so a timestamp of 2,500,999 µs adds 2500 ms to
     * the offset. The first call computes the shared offset.
     */
    public static final Long timestampToMillis(ScanResult scanResult) {
        // The scan timestamp is in microseconds; shift it by the lazily computed offset
        return Long.valueOf(((Number) BootClockHolder.bootOffset.getValue()).longValue() + TimeUnit.MICROSECONDS.toMillis(scanResult.timestamp));
    }

    /**
     * A discovery broadcast (ACTION_FOUND) as one record: null when it carries no device or the device
     * was found more than {@code timeout} ms after the scan started at {@code scanInitialTime}.
     */
    public static final ScanBatch mapIntent(Intent intent, long foundTimeMillis, long timeout, boolean classic, long scanInitialTime, long scanRecordTimestamp) {
        BluetoothDevice device = AdapterProvider.getBluetoothDeviceExtra(intent);
        String address = device == null ? null : AdapterProvider.getDeviceAddress(device);
        if (address == null || foundTimeMillis - scanInitialTime > timeout) {
            return null;
        }
        Integer rssi = intent.hasExtra(BluetoothDevice.EXTRA_RSSI) ? Integer.valueOf(intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE)) : null;
        return new ScanBatch(address, AdapterProvider.getDeviceNameSafe(device), AdapterProvider.getDeviceType(device), rssi, classic, foundTimeMillis, scanInitialTime, scanRecordTimestamp);
    }
}
