package com.garlano.mytunerlib.device.bluetooth

import android.bluetooth.BluetoothAdapter

/** The device's default Bluetooth adapter, or null on a device without Bluetooth. */
object DefaultBluetoothAdapter : () -> BluetoothAdapter? {
    @Suppress("DEPRECATION")
    override fun invoke(): BluetoothAdapter? = runCatching { BluetoothAdapter.getDefaultAdapter() }.getOrNull()
}
