package p.haeg.mediation

/**
 * What a reflection search found: the [value], the field [path] that led to it from the searched
 * object (".a.b"), the object that held it ([parent]) and the nesting [level] it was found at.
 */
class DataResult<T>(
    val value: T,
    val path: String,
    val parent: Any?,
    val level: Int
) {
    /** The value, under the name the Java callers use. */
    fun getData(): T = value

    /** The value, under the name the data extractors use. */
    fun getResult(): T = value

    /** The object that held the value. */
    fun getContainer(): Any? = parent

    /** The object that held the value, under the name the Chartboost reader uses. */
    val payload: Any? get() = parent
}
