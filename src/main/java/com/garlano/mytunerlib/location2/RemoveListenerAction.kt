/*
 * Unregisters its stored location callback from the owner's fused client when invoked;
 * GmsLocationProducer runs it after its channel closes.
 */
package com.garlano.mytunerlib.location2

internal class RemoveListenerAction(
    @JvmField val owner: LocationProvider2,
    @JvmField val listener: LocationResultCallback
) : () -> Unit {
    override fun invoke() {
        owner.fusedClient.removeLocationCallback(listener)
    }
}
