/*
 * Bluetooth accessors that each run one platform call in a try, wrap any throwable in
 * Result.Failure, and return null in that case. Name and type lookups first invoke
 * BluetoothEnabledCheck and return null when it yields false. A synchronized lazy value built from
 * DefaultBluetoothAdapter.INSTANCE is exposed as lazyCheck for callers.
 */
package com.garlano.mytunerlib.device.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Result;

public abstract class AdapterProvider {
    public static final Lazy lazyCheck;
    public static final BluetoothEnabledCheck permissionCheck = BluetoothEnabledCheck.INSTANCE;

    static {
        LazyThreadSafetyMode lazyThreadSafetyMode = LazyThreadSafetyMode.SYNCHRONIZED;
        // Computed once on first getValue; concurrent first callers wait on one lock and see the
        // same value.
        lazyCheck = LazyKt.lazy(lazyThreadSafetyMode, DefaultBluetoothAdapter.INSTANCE);
    }

    public static final String getDeviceAddress(BluetoothDevice bluetoothDevice) {
        Object result;
        try {
            result = bluetoothDevice.getAddress();
            if (result == null) {
                result = null;
            }
        } catch (Throwable error) {
            result = new Result.Failure(error);
        }
        // Null covers both a device without an address and any throwable from the call.
        if (result instanceof Result.Failure) {
            return null;
        }
        return (String) result;
    }

    public static final String getDeviceNameSafe(BluetoothDevice bluetoothDevice) {
        Object result;
        try {
            // The check's result is cast and unboxed, so a null from it throws inside the try and
            // the method returns null.
            result = ((Boolean) permissionCheck.invoke()) ? bluetoothDevice.getName() : null;
        } catch (Throwable error) {
            result = new Result.Failure(error);
        }
        if (result instanceof Result.Failure) {
            return null;
        }
        return (String) result;
    }

    public static final BluetoothDevice getBluetoothDeviceExtra(Intent intent) {
        Object parcelableExtra;
        try {
            // The typed getParcelableExtra overload exists only from API 33; older versions use
            // the untyped one and cast its result.
            if (Build.VERSION.SDK_INT >= 33) {
                parcelableExtra = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE", BluetoothDevice.class);
            } else {
                parcelableExtra = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            }
        } catch (Throwable error) {
            parcelableExtra = new Result.Failure(error);
        }
        if (parcelableExtra instanceof Result.Failure) {
            return null;
        }
        return (BluetoothDevice) parcelableExtra;
    }

    public static final Integer getDeviceType(BluetoothDevice bluetoothDevice) {
        Object deviceType;
        try {
            // getType's int is boxed, so null here means the check was false or the call threw,
            // never a device type.
            deviceType = ((Boolean) permissionCheck.invoke()) ? Integer.valueOf(bluetoothDevice.getType()) : null;
        } catch (Throwable error) {
            deviceType = new Result.Failure(error);
        }
        if (deviceType instanceof Result.Failure) {
            return null;
        }
        return (Integer) deviceType;
    }
}
