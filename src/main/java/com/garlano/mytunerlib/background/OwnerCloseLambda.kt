/*
 * Clears the owner's logger when invoked as a function, and hands the outcome to ResultHandling.
 */
package com.garlano.mytunerlib.background

import com.garlano.mytunerlib.util.common.results.ResultHandling

class OwnerCloseLambda(
    private val owner: MainController,
) : () -> Unit {
    override fun invoke() {
        // runCatching turns an exception thrown by clear into a failed Result instead of letting
        // invoke throw.
        val result = runCatching { owner.logger.clear() }
        ResultHandling.handle(result)
    }
}
