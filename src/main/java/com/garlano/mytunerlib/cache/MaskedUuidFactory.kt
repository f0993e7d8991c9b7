/*
 * Produces a string shaped like a UUID in which every letter and digit becomes "0" and only the
 * hyphens are kept.
 */
package com.garlano.mytunerlib.cache

import java.util.UUID

internal object MaskedUuidFactory : () -> String {
    override fun invoke(): String {
        return UUID.randomUUID().toString()
            .map { if (it.isLetterOrDigit()) "0" else (it as Object) }
            .joinToString(separator = "") // "00000000-0000-0000-0000-000000000000"
    }
}
