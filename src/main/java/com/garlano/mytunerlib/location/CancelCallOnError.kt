/*
 * Cancels the wrapped OkHttp call when invoked, whatever cause is passed.
 */
package com.garlano.mytunerlib.location

import okhttp3.Call

class CancelCallOnError(val call: Call): Function1<Throwable?, Unit> {
    override operator fun invoke(cause: Throwable?): Unit = call.cancel()
}
