/*
 * Creates an AccessToken from a new random UUID string on every call.
 */
package com.garlano.mytunerlib.cache

import com.garlano.mytunerlib.model.base.AccessToken
import java.util.UUID

internal object SessionIdFactory : () -> AccessToken {
    override fun invoke(): AccessToken {
        return AccessToken(UUID.randomUUID().toString())
    }
}
