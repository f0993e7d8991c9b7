/*
 * Runs the owner's task when invoked, wrapping any thrown exception in a Result that is passed to
 * ResultHandling.
 */
package com.garlano.mytunerlib.background

import com.garlano.mytunerlib.util.common.results.ResultHandling

class OwnerCloseLambda(
    private val owner: BackgroundJob,
) : () -> Unit {
    override fun invoke() {
        val result = runCatching { owner.task.execute() }
        ResultHandling.handle(result)
    }
}
