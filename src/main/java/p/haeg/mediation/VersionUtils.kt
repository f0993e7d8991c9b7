package p.haeg.mediation

/** Compares dotted version strings ("9.8.7") part by part, numerically. */
object VersionUtils {

    /**
     * Negative when first is lower, 0 when equal, positive when higher. A missing part counts as 0
     * ("1.2" equals "1.2.0"), and a part's leading digits are its value ("7-beta" is 7).
     */
    @JvmStatic
    fun compareVersions(first: String, second: String): Int {
        val a = first.trim().split(".")
        val b = second.trim().split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrNull(i)?.let(::numberOf) ?: 0L
            val y = b.getOrNull(i)?.let(::numberOf) ?: 0L
            if (x != y) return x.compareTo(y)
        }
        return 0
    }

    private fun numberOf(part: String): Long = part.takeWhile { it.isDigit() }.toLongOrNull() ?: 0L
}
