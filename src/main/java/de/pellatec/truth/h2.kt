package de.pellatec.truth

object h2 {
    @JvmStatic
    fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int = kotlin.comparisons.compareValues(a, b)

    /** The consent state from the host app: collection runs only while it is true. */
    @JvmStatic
    fun onStateChanged(consented: Boolean) = GeoTruthManager.onConsentChanged(consented)
}
