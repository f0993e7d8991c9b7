package p.haeg.mediation

/** The outcome of replaying a cached field path: whether it still leads to a match, and to what. */
class ReflectionData<T>(
    val isFound: Boolean,
    val value: T?,
    val parent: Any?
) {
    companion object {
        fun <T> notFound(): ReflectionData<T> = ReflectionData(false, null, null)
    }
}
