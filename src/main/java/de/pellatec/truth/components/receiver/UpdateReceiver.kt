/*
 * Receives broadcasts and passes each one, with its context, to a ReceiverUpdateAction launched
 * through ScopeSingleton. The launched action runs separately, so onReceive returns at once.
 * handleLocationIntent accepts only intents whose action is "gt_receiver_action". It gathers
 * locations from a fused LocationResult, a "locations" array extra and a single "location" extra,
 * drops mock fixes, and hands only the newest one by time to a suspend callback.
 */
package de.pellatec.truth.components.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Parcelable

import com.google.android.gms.location.LocationResult

import de.pellatec.truth.ReceiverUpdateAction
import de.pellatec.truth.ScopeSingleton

class UpdateReceiver : BroadcastReceiver() {

    /**
     * Returns true only after a non-mock location is found and onLocation has returned; another
     * action or an intent with no usable location returns false without calling it. Example: fixes
     * with times 100 and 250 deliver only the 250 one.
     */
    suspend fun handleLocationIntent(intent: Intent, onLocation: suspend (Location) -> Unit): Boolean {
        if (intent.action != "gt_receiver_action") return false
        val locations = mutableListOf<Location>()
        if (LocationResult.hasResult(intent)) {
            LocationResult.extractResult(intent)?.locations?.filterNotNull()?.filterNot {
                @Suppress("NewApi")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    it.isMock
                } else {
                    @Suppress("Deprecation")
                    it.isFromMockProvider
                }
            }?.let(locations::addAll)
        }

        @Suppress("NewApi")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && intent.hasExtra("locations")) {
            @Suppress("DEPRECATION") val list: Array<out Parcelable>? =
                @Suppress("NewApi")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableArrayExtra("locations", Location::class.java)
                } else {
                    intent.getParcelableArrayExtra("locations")
                }
            @Suppress("UNCHECKED_CAST")
            locations.addAll((list ?: emptyArray<Location>()).asList() as List<Location>)
        }


        // The single location extra is read on every API level, and listOfNotNull keeps a missing
        // extra from adding null.
        if (intent.hasExtra("location")) {
            locations.addAll(
                listOfNotNull(
                    @Suppress("NewApi")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableExtra("location", Location::class.java)
                    } else {
                        @Suppress("Deprecation")
                        intent.getParcelableExtra<Location>("location")
                    }
                )
            )
        }

        // Mock fixes are filtered again here because the array and single extras were added
        // unfiltered; maxByOrNull gives null for an empty list, which leads to false.
        locations
            .toList()
            .filterNot {
                @Suppress("NewApi")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    it.isMock
                } else {
                    @Suppress("Deprecation")
                    it.isFromMockProvider
                }
            }
            .maxByOrNull(Location::getTime)?.let {
                onLocation(it)
                return true
            }
        return false
    }

    /**
     * A null context or intent is ignored; otherwise the receiver passes itself, the intent and
     * the context to the launched action.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return
        ScopeSingleton.scopeHolder.launch(
            ReceiverUpdateAction(
                this,
                intent,
                context,
            ),
        )
    }

}
