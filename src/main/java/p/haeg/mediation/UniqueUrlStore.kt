package p.haeg.mediation

import java.util.Collections

/**
 * A thread-safe set of the items (addresses, or objects already walked) seen so far: each is kept
 * once, whatever thread adds it.
 */
class UniqueUrlStore<T> {
    private val items: MutableSet<T> = Collections.synchronizedSet(LinkedHashSet())

    /** True when the item was not there before. */
    fun add(item: T): Boolean = items.add(item)

    fun addAll(newItems: Collection<T>): Boolean = items.addAll(newItems)

    /** A copy of the items, in the order they were added. */
    fun getAll(): List<T> = synchronized(items) { ArrayList(items) }

    fun contains(item: T): Boolean = items.contains(item)

    fun remove(item: T): Boolean = items.remove(item)

    fun clear() {
        items.clear()
    }

    fun size(): Int = items.size
}
