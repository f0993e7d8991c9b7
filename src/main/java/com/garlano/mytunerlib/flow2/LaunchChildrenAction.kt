package com.garlano.mytunerlib.flow2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches three independent child coroutines in the given scope:
 *   1. [ApplyConfigAction]   - applies the configured location request
 *   2. [CollectFlowAction]   - builds and collects the polling pipeline flow
 *   3. [ObserveFlagsAction] - observes the network monitor event flow
 *
 * Returns the job of the last one.
 */
class LaunchChildrenAction(private val controller: ItemProcessor) {

    fun run(scope: CoroutineScope): Job {

        // The three launches run concurrently in the same scope, so no ordering between them is
        // guaranteed.
        val jobOne = scope.launch { ApplyConfigAction(controller).run() }
        val jobTwo = scope.launch { CollectFlowAction(controller).run() }
        val jobThree = scope.launch { ObserveFlagsAction(controller).run() }

        // Cancelling the returned job stops only the third child; the first two keep running until
        // the scope itself is cancelled.
        return jobThree
    }

}
