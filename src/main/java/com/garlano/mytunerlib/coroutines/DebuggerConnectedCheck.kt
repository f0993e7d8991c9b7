/*
 * Callable Boolean function answering whether a debugger is currently attached.
 */
package com.garlano.mytunerlib.coroutines

import android.os.Debug

object DebuggerConnectedCheck : () -> Boolean {
    override fun invoke(): Boolean = Debug.isDebuggerConnected()
}
