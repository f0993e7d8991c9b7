/*
 * Holds two strings, compared and hashed by value.
 */
package com.garlano.mytunerlib.location

class StringPair(val alpha: String, val beta: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is StringPair) {
            return false
        }
        if (alpha != other.alpha) {
            return false
        }
        if (beta != other.beta) {
            return false
        }
        return true
    }

    /**
     * Order matters: ("a","b") hashes to 97*31+98 = 3105, but ("b","a") hashes to 98*31+97 = 3135.
     */
    override fun hashCode(): Int = alpha.hashCode() * 31 + beta.hashCode()

    override fun toString(): String = super.toString()
}
