package com.garlano.mytunerlib.keys.tuple

class KeyTriple(
    val major: Int,
    val minor: Int,
    @Transient val tag: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeyTriple) return false
        if (major != other.major) return false
        if (tag != other.tag) return false
        if (minor != other.minor) return false

        return true
    }

    /**
     * Uses the same three fields as equals, so equal triples hash alike.
     */
    override fun hashCode(): Int {
        var result = major.hashCode()
        result = 31 * result + tag.hashCode()
        result = 31 * result + minor.hashCode()
        return result
    }

    override fun toString(): String {
        // Falls back to the identity form from Any, not the field values.
        return super.toString()
    }

}
