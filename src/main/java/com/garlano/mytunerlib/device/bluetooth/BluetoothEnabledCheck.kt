package com.garlano.mytunerlib.device.bluetooth

import android.bluetooth.BluetoothAdapter

/** True while the device's Bluetooth adapter is switched on: a device's name and type are read only then. */
object BluetoothEnabledCheck : () -> Boolean {
    override fun invoke(): Boolean = (AdapterProvider.lazyCheck.value as BluetoothAdapter?)?.isEnabled == true
}
