/*
 * Closes the wrapped OkHttp response when invoked, whatever cause is passed.
 */
package com.garlano.mytunerlib.location

import okhttp3.Response

class CloseResponseOnError(val response: Response): Function1<Throwable?, Unit> {
    override operator fun invoke(cause: Throwable?): Unit = response.close()
}
