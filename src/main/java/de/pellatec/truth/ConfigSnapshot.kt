package de.pellatec.truth

data class ConfigSnapshot(
    val durationMs: Long,
    val ratio: Float,
    val retryCount: Int,
    val lastUpdateMs: Long,
    val priority: Int?,
    val expiresAtMs: Long?
) {
    // The hash keeps an extra zero slot between lastUpdateMs and priority.
    override fun hashCode(): Int {
        var result = durationMs.hashCode()
        result = result * 31 + ratio.hashCode()
        result = result * 31 + retryCount
        result = result * 31 + lastUpdateMs.hashCode()
        result = result * 31 + 0L.hashCode()
        // Null priority or expiresAtMs contributes 0. Equal field values still produce equal
        // hashes.
        result = result * 31 + (priority?.hashCode() ?: 0)
        result = result * 31 + (expiresAtMs?.hashCode() ?: 0)
        return result
    }

    /**
     * Inherited toString, so field values are not printed.
     */
    override fun toString(): String = super.toString()
}
