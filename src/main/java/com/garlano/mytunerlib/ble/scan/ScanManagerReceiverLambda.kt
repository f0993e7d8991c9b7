package com.garlano.mytunerlib.ble.scan

import android.content.BroadcastReceiver

/**
 * Passed as the onReceiver hook; it keeps no reference to the receiver.
 */
class ScanManagerReceiverLambda(private val manager: NearbyScanners) :
    Function1<BroadcastReceiver, Unit> {

    override fun invoke(receiver: BroadcastReceiver) {
        // The registered receiver needs no further handling here.
    }
}
