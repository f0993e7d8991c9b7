package de.pellatec.truth

import android.content.Context
import android.content.Intent

import de.pellatec.truth.components.receiver.UpdateReceiver

class ReceiverUpdateAction(val receiver: UpdateReceiver, val intent: Intent, val context: Context) : suspend () -> Unit {
    /**
     * Each call builds a fresh LocationSaveAction for the given context.
     */
    override suspend operator fun invoke() {
        receiver.handleLocationIntent(intent, LocationSaveAction(context))
    }
}
