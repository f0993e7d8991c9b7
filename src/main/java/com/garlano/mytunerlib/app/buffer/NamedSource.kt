package com.garlano.mytunerlib.app.buffer

/**
 * Base of the stored records that carry a key; their text form is that key. The constructor's int
 * is not used.
 */
abstract class NamedSource(@Suppress("UNUSED_PARAMETER") unused: Int) {
    abstract val key: String

    override fun toString(): String = key
}
