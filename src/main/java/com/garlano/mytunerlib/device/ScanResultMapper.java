/*
 * Wi-Fi helpers: getWifiManager looks up the system service and returns null on any failure, and
 * timestampToMillis turns a scan timestamp into milliseconds plus the shared lazy offset.
 */
package com.garlano.mytunerlib.device;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.concurrent.TimeUnit;

import kotlin.Result;

public abstract class ScanResultMapper {

    public static final WifiManager getWifiManager(Context context) {
        Object result;
        try {
            Object systemService = context.getApplicationContext().getSystemService("wifi");
            result = systemService instanceof WifiManager ? (WifiManager) systemService : null;
        } catch (Throwable error) {
            // The failure is wrapped and then collapsed to null, so callers cannot tell a throwing
            // lookup from a service that is not a WifiManager.
            result = new Result.Failure(error);
        }
        if (result instanceof Result.Failure) {
            result = null;
        }
        return (WifiManager) result;
    }

    /**
     * For example, a timestamp of 5,000,000 microseconds becomes 5,000 ms plus the offset.
     */
    public static final Long timestampToMillis(ScanResult scanResult) {
        // The scan timestamp is in microseconds; shift it by the lazily computed offset
        return Long.valueOf(((Number) BootClockHolder.bootOffset.getValue()).longValue() + TimeUnit.MICROSECONDS.toMillis(scanResult.timestamp));
    }
}
