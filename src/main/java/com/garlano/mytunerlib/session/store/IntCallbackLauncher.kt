/*
 * Wraps an Int callback so that each call runs it in a new GlobalScope coroutine.
 */
package com.garlano.mytunerlib.session.store

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

private class IntCallbackLauncher(val block: (Int) -> Unit) : (Int) -> Unit {
    override fun invoke(p0: Int) {
        GlobalScope.launch { block(p0) }
    }
}
