package com.garlano.mytunerlib.flow2

import com.garlano.mytunerlib.coroutines.AppDispatchers
import kotlinx.coroutines.launch
import com.garlano.mytunerlib.location.platform.model.LocationRecord

/**
 * Callback that, when invoked with a batch of records, finds the record
 * with the greatest timestamp value and launches a [LocationCheckAction] for it.
 *
 * An empty batch launches nothing.
 */
class NewestItemLauncher(private val controller: ItemProcessor) :
    (List<LocationRecord>) -> Unit {

    override fun invoke(items: List<LocationRecord>) {
        // maxByOrNull returns null for an empty list, and on equal timestamps it keeps the first
        // such record in list order.
        val maxItemOrNull: LocationRecord? = items.maxByOrNull { it.timestamp }
        // Only the newest record is handed on; every older record in the same batch is dropped.
        maxItemOrNull?.also { newestRecord ->
            AppDispatchers.getPrimary().scope.launch { LocationCheckAction(controller, newestRecord).run() }
        }
    }

}
