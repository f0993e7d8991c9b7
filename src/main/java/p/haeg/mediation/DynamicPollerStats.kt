/*
 * Keeps a sliding window of recent polling durations and reports their average, or a caller-given
 * default before any duration is recorded.
 */
package p.haeg.mediation

data class DynamicPollerStats(
    private val polling_durations: MutableList<Long> = mutableListOf()
) {
    /**
     * Keeps at most maxPollingDurations entries by dropping the oldest after each add; with a
     * limit of 3, adding 10, 20, 30 and 40 leaves 20, 30, 40.
     */
    fun addDuration(duration: Long) {
        polling_durations.add(duration)
        if (polling_durations.size > AdSdkRegistry.adRegistry.maxPollingDurations) {
            polling_durations.removeFirst()
        }
    }

    fun getAverageDuration(defaultDuration: Long): Long {
        return if (polling_durations.isNotEmpty()) {
            calculateAverage(polling_durations)
        } else {
            defaultDuration
        }
    }
}
