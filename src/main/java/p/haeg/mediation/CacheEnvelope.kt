package p.haeg.mediation

/**
 * The field steps from a searched object down to the object found, kept as a stack while the
 * search descends: a step is pushed before each descent or match and popped when that branch
 * fails, so after a successful search it holds exactly the path to the match.
 */
class CacheEnvelope<T> : Iterable<T> {
    private val steps = ArrayList<T>()

    fun push(step: T) {
        steps.add(step)
    }

    /** Drops the last step; an empty envelope stays empty. */
    fun pop() {
        if (steps.isNotEmpty()) {
            steps.removeAt(steps.size - 1)
        }
    }

    fun size(): Int = steps.size

    operator fun get(index: Int): T = steps[index]

    fun toList(): List<T> = ArrayList(steps)

    override fun iterator(): Iterator<T> = steps.iterator()

    companion object {
        fun <T> of(steps: List<T>): CacheEnvelope<T> = CacheEnvelope<T>().also { it.steps.addAll(steps) }
    }
}
