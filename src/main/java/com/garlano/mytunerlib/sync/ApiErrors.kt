package com.garlano.mytunerlib.sync

import com.garlano.mytunerlib.exceptions.IsNullPointerCheck

/**
 * Which failures on the location callbacks' handler thread are swallowed instead of crashing the
 * host: the NullPointerExceptions the Play services listener dispatch throws for a callback that
 * was removed meanwhile.
 */
class ApiErrors {
    fun shouldSuppressException(throwable: Throwable): Boolean = IsNullPointerCheck(throwable)
}
