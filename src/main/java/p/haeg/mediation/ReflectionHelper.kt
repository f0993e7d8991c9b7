/*
 * Finds objects of a requested class inside an arbitrary object graph by reading fields
 * reflectively. It walks nested fields, proxies' invocation handlers, view-group children,
 * collections, maps, arrays and weak or atomic references, down to a depth limit. The entry points
 * that take a ReflectionId (findInstance, findFlagged, findWithClasses, findResult) first ask
 * CacheLookup to replay a path stored in the shared cache under that id. After a fresh
 * searchFields walk succeeds, they store the CacheEnvelope of CachedFieldInfo steps that led to
 * the match. findWithFlag and findSimple run the same walk without the cache, searchByFieldName
 * and findByValue return the object that owns a field with a given name or value, collectAll
 * gathers every match instead of the first, and the async variants hand lookups to ThreadManager
 * and report through an ActivityCallback.
 */
package p.haeg.mediation

import android.view.ViewGroup
import com.appharbr.sdk.utils.CachedFieldType
import java.lang.IllegalAccessException
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.Proxy
import java.util.concurrent.atomic.AtomicReference

@Suppress("UNCHECKED_CAST")
object ReflectionHelper {
    /**
     * Shared by every cached lookup in this object and emptied by flush. Entries are keyed by
     * ReflectionId and hold the CacheEnvelope recorded by a successful searchFields walk. It is
     * built when ReflectionHelper is first accessed, from the session's sdkVersionChanged value
     * and the default id.
     */
    val cache: ReflectionCache =
        ReflectionCache(
            SessionInfo.instance.sdkVersionChanged,
            ReflectionId.defaultId()
        )

    /**
     * The body is empty, so a call only forces this object's initialization, which builds cache,
     * if that has not already happened.
     */
    fun warmUp() {
    }

    /** Drops the recorded field paths; the next lookups search the objects again. */
    fun flush() {
        cache.clear()
    }

    /**
     * Same as findFlagged with isDebug false: a ReflectionId already in the cache is answered only
     * from the cache, and depth must be non-null whenever a search has to run.
     */
    fun <T : Any> find(
        reflectionId: ReflectionId,
        c: Class<T>,
        o: Any?,
        depth: Int?
    ): T? = findFlagged(reflectionId, c, o, depth, false)

    /**
     * Runs findDelegate, which is findInstance with its cached lookup and fallback search, on a
     * ThreadManager thread, and hands the value to callback after an unchecked cast to T.
     */
    @JvmStatic
    fun <T : Any> findAsync(
        reflectionId: ReflectionId,
        c: Class<T>,
        `object`: Any?,
        depth: Int?,
        callback: ActivityCallback<T>
    ) {
        ThreadManager.getInstance().executeWithCallback(
            AdObject(object : AdObject.Task<T> {
                @Suppress("UNCHECKED_CAST")
                override fun run(): T =
                    findDelegate(reflectionId, c, `object`, depth) as T
            }),
            callback
        )
    }


    /**
     * Uncached search through findSimple; the result is typed Any?, so the async wrapper below
     * casts it back to T.
     */
    fun findDirect(c: Class<*>, `object`: Any?, depth: Int?): Any? {
        return findSimple(c, `object`, depth)
    }

    /**
     * Background form of findDirect: it takes no ReflectionId, so nothing is read from or written
     * to cache.
     */
    fun <T : Any> findAsyncDirect(
        c: Class<T>,
        `object`: Any?,
        depth: Int?,
        callback: ActivityCallback<T>
    ) {
        ThreadManager.getInstance().executeWithCallback<T>(
            AdObject(object : AdObject.Task<T> {
                @Suppress("UNCHECKED_CAST")
                override fun run(): T {
                    return findDirect(c, `object`, depth) as T
                }
            }),
            callback
        )
    }

    /**
     * Cached lookup whose fresh search treats every class in ignoreClasses as already visited, so
     * a field value of such a runtime class is neither matched nor descended into. A cache hit
     * returns at once; a cached id whose lookup misses falls through to a new search, and a null
     * depth defaults to 50.
     */
    fun <T> findWithClasses(
        reflectionId: ReflectionId,
        c: Class<T>,
        o: Any?,
        ignoreClasses: Array<Class<*>>?,
        depth: Int?
    ): T? {
        if (o == null) {
            return null
        }
        if (c.isInstance(o)) { // shortcut if the object itself matches
            return o as T
        }

        val classes = LruKeySet<Class<*>>(2000)
        // The ignore list plays no part in the cached lookup; it is added to classes only
        // afterwards, so it shapes only the fresh walk below.
        if (cache.contains(reflectionId)) {
            val reflectionData =
                CacheLookup.find(
                    reflectionId,
                    c,
                    o,
                    cache,
                    null,
                    false
                )
            if (reflectionData.isFound) {
                return reflectionData.value
            }
        }

        classes.addAll(ignoreClasses)

        // Collects the CachedFieldInfo steps taken toward the match; the envelope is stored only
        // when the search succeeds, so a miss leaves the cache unchanged for this id.
        val envelope = CacheEnvelope<CachedFieldInfo>()
        val result = searchFields(
            c, o, classes, HashSet(),
            envelope, "", depth ?: 50, 0, false
        )

        classes.clear()

        if (result != null) {
            cache.put(reflectionId, envelope)
            return result.value
        }

        return null
    }


    /**
     * Returns the cached match for [reflectionId] if one exists; otherwise searches the fields
     * of [o] recursively for an instance of [c] and caches the path that was found.
     */
    fun <T> findFlagged(
        reflectionId: ReflectionId,
        c: Class<T>,
        o: Any?,
        depth: Int?,
        isDebug: Boolean
    ): T? {
        if (o == null) {
            return null
        }
        if (c.isInstance(o)) { // shortcut if the object itself matches
            return o as T
        }

        val classes = LruKeySet<Class<*>>(2000)
        // Unlike findInstance, an id that is already cached is never searched again here: if
        // CacheLookup reports no match, control skips the else branch and the method returns null.
        if (cache.contains(reflectionId)) {
            val data = CacheLookup.find(
                reflectionId,
                c,
                o,
                cache,
                null,
                false
            )
            if (data.isFound) {
                return data.value
            }
        } else {
            val envelope = CacheEnvelope<CachedFieldInfo>()
            // isDebug reaches only this top-level call, where it lets fields whose class was
            // already visited still be examined; every deeper call gets false. depth!! throws
            // NullPointerException when depth is null.
            val result = searchFields(
                c, o, classes, HashSet(),
                envelope, "", depth!!, 0, isDebug
            )
            classes.clear()
            if (result != null) {
                cache.put(reflectionId, envelope)
                return result.value
            }
        }

        return null
    }

    /**
     * Returns the cached match for [reflectionId] if found; otherwise searches the fields of [o]
     * recursively for an instance of [c] and caches the path that was found.
     */
    @JvmStatic
    fun <T> findInstance(
        reflectionId: ReflectionId,
        c: Class<T>,
        o: Any?,
        depth: Int?
    ): T? {
        // This is the path behind findDelegate, findObject and the id-taking resolve. A cached id
        // whose lookup misses still gets a full search below, and the new envelope is put under
        // the id when that search succeeds.
        if (o == null) {
            return null
        }
        if (c.isInstance(o)) { // shortcut if the object itself matches
            return o as T
        }

        val classes = LruKeySet<Class<*>>(2000)
        if (cache.contains(reflectionId)) {
            val reflectionData =
                CacheLookup.find(reflectionId, c, o, cache, null, false)
            if (reflectionData.isFound) {
                return reflectionData.value
            }
        }
        val envelope = CacheEnvelope<CachedFieldInfo>()
        // depth has no default here: a null depth throws at depth!! as soon as a search is needed.
        val result = searchFields(
            c, o, classes, HashSet(),
            envelope, "", depth!!, 0, false
        )

        classes.clear()

        if (result != null) {
            cache.put(reflectionId, envelope)
            return result.value
        }

        return null
    }


    /**
     * Depth-first walk over the fields of o that returns the first value that is an instance of c.
     * The result is a DataResult of the value, a dot path, the object holding it and the level.
     * Paths start with a dot: a match in field y of the value held by root field x comes back as
     * path .x.y at level 1, with that value as parent. A field value whose runtime class is
     * already in classes is skipped unless isDebug is set at this level or the class is in
     * primitives; every caller here passes an empty primitives set.
     */
    fun <T> searchFields(
        c: Class<T>,
        o: Any,
        classes: LruKeySet<Class<*>>,
        primitives: HashSet<Class<*>>,
        cacheEnvelope: CacheEnvelope<CachedFieldInfo>,
        currentPath: String,
        maxDepth: Int,
        currentLevel: Int,
        isDebug: Boolean
    ): DataResult<T>? {
        // Levels count from 0 at the root, so maxDepth 2 examines fields at levels 0, 1 and 2 and
        // stops a call made at level 3. Removing the class lets other objects of that class be
        // examined again later in the walk.
        if (currentLevel > maxDepth) {
            classes.remove(o.javaClass)
            // Every null return pops one envelope entry, undoing the entry the caller pushed
            // before descending; pushes and pops pair up so that on success only the steps of the
            // found path remain.
            cacheEnvelope.pop()
            return null
        }
        // skip the SDK's own classes
        val `package` = o.javaClass.`package`
        if (`package` != null && (
                (`package`.name.startsWith("com.appharbr"))
                        || `package`.name.startsWith("p.haeg.w")
                )
        ) {
            cacheEnvelope.pop()
            return null
        }

        val children = ActivityProvider.fieldsOf(
            o,
            true,
            ActivityProvider.depthFilter(currentLevel)
        )
        // An object with no fields listed by fieldsOf ends this branch of the walk.
        if (children.size < 1) {
            cacheEnvelope.pop()
            return null
        }

        for (child in children) {
            val childObject = ActivityProvider.valueOf(o, child)
            // Nulls, enum constants and values accepted by AppUtils.isBasicValue are neither
            // matched nor descended into, so a c naming such a type is never found in a field.
            if (childObject == null || childObject.javaClass.isEnum || AppUtils.isBasicValue(
                    childObject
                )
            ) {
                continue
            }

            try {
                // The visited test uses the value's runtime class. Once one object of a class has
                // been descended into, later fields holding that class are skipped entirely,
                // including the match test, unless a depth cutoff removed the class again.
                if (isDebug || !classes.contains(
                        childObject.javaClass
                    ) || primitives.contains(childObject.javaClass)
                ) {
                    if (ActivityProvider.isSkippable(childObject)) {
                        continue
                    }
                    // A direct hit records a REGULAR step and the path ends at this field; the
                    // class is not added to classes because nothing is descended into.
                    if (c.isInstance(childObject)) {
                        cacheEnvelope.push(CachedFieldInfo(child, CachedFieldType.REGULAR))
                        return DataResult(
                            childObject as T,
                            "$currentPath.${child.name}",
                            o,
                            currentLevel
                        )
                    } else if (childObject is Proxy) {
                        // A dynamic proxy's own fields are not searched. The walk continues one
                        // level deeper in its InvocationHandler, recorded as a PROXY step, and the
                        // proxy's class is not added to classes.
                        val handler = Proxy.getInvocationHandler(childObject)
                        cacheEnvelope.push(CachedFieldInfo(child, CachedFieldType.PROXY))
                        searchFields(
                            c,
                            handler,
                            classes,
                            primitives,
                            cacheEnvelope,
                            "$currentPath.${child.name}",
                            maxDepth,
                            currentLevel + 1,
                            false
                        )?.let { return it }
                    } else {
                        // a view group is searched through its children and then as a regular object
                        if (childObject is ViewGroup) {
                            if (childObject.childCount > 0) {
                                for (i in 0 until childObject.childCount) {
                                    val subChild = childObject.getChildAt(i) ?: continue
                                    // Each non-null child gets its own CHILD_VIEW entry before it
                                    // is tested or descended into. A direct hit returns the group
                                    // as parent, with the field's path and no child index, and
                                    // children are not added to classes.
                                    cacheEnvelope.push(
                                        CachedFieldInfo(
                                            child,
                                            CachedFieldType.CHILD_VIEW
                                        )
                                    )
                                    if (c.isInstance(subChild)) {
                                        return DataResult(
                                            subChild as T,
                                            "$currentPath.${child.name}",
                                            childObject,
                                            currentLevel
                                        )
                                    }
                                    searchFields(
                                        c,
                                        subChild,
                                        classes,
                                        primitives,
                                        cacheEnvelope,
                                        "$currentPath.${child.name}",
                                        maxDepth,
                                        currentLevel + 1,
                                        false
                                    )?.let { return it }
                                }
                            }
                        }
                        if (childObject is Collection<*>) {
                            if (childObject.isEmpty()) {
                                continue
                            }
                            for (item in childObject) {
                                // A matching item returns the collection as parent and the field's
                                // path, which does not say which item matched.
                                if (c.isInstance(item)) {
                                    cacheEnvelope.push(
                                        CachedFieldInfo(
                                            child,
                                            CachedFieldType.COLLECTION
                                        )
                                    )
                                    return DataResult(
                                        item as T,
                                        "$currentPath.${child.name}",
                                        childObject,
                                        currentLevel
                                    )
                                } else if (item != null && !AppUtils.isBasicValue(item)) {
                                    // Items are descended into even when their class is already in
                                    // classes, because the visited test is applied only to field
                                    // values; the item's own fields then face it inside the
                                    // recursive call.
                                    classes.add(item.javaClass)
                                    cacheEnvelope.push(
                                        CachedFieldInfo(
                                            child,
                                            CachedFieldType.COLLECTION
                                        )
                                    )
                                    searchFields(
                                        c,
                                        item,
                                        classes,
                                        primitives,
                                        cacheEnvelope,
                                        "$currentPath.${child.name}",
                                        maxDepth,
                                        currentLevel + 1,
                                        false
                                    )?.let { return it }
                                }
                            }
                        } else if (childObject is Map<*, *>) {
                            // Keys are tested before values, and a key match is recorded as
                            // MAP_KEY with the map as parent.
                            for ((key, value) in childObject) {
                                if (c.isInstance(key)) {
                                    cacheEnvelope.push(CachedFieldInfo(child, CachedFieldType.MAP_KEY))
                                    return DataResult(
                                        key as T,
                                        "$currentPath.${child.name}",
                                        childObject,
                                        currentLevel
                                    )
                                }
                                // values are only searched for keys that are searched themselves
                                if (key != null && !AppUtils.isBasicValue(key)) {
                                    classes.add(key.javaClass)
                                    cacheEnvelope.push(CachedFieldInfo(child, CachedFieldType.MAP_KEY))
                                    searchFields(
                                        c,
                                        key,
                                        classes,
                                        primitives,
                                        cacheEnvelope,
                                        "$currentPath.${child.name}",
                                        maxDepth,
                                        currentLevel + 1,
                                        false
                                    )?.let { return it }
                                    // This continue moves to the next map entry, not the next
                                    // field of o.
                                    if (value == null || AppUtils.isBasicValue(value)) {
                                        continue
                                    }
                                    if (c.isInstance(value)) {
                                        cacheEnvelope.push(CachedFieldInfo(child, CachedFieldType.MAP_VALUE))
                                        return DataResult(
                                            value as T,
                                            "$currentPath.${child.name}",
                                            childObject,
                                            currentLevel
                                        )
                                    }
                                    classes.add(value.javaClass)
                                    cacheEnvelope.push(CachedFieldInfo(child, CachedFieldType.MAP_VALUE))
                                    searchFields(
                                        c,
                                        value,
                                        classes,
                                        primitives,
                                        cacheEnvelope,
                                        "$currentPath.${child.name}",
                                        maxDepth,
                                        currentLevel + 1,
                                        false
                                    )?.let { return it }
                                }
                            }
                        } else if (childObject is Array<*>) {
                            // Array<*> matches object arrays only; a primitive array that
                            // isBasicValue did not filter out fails this test and reaches the
                            // final else branch.
                            if (childObject.size < 1) {
                                continue
                            }
                            for (item in childObject) {
                                if (c.isInstance(item)) {
                                    cacheEnvelope.push(
                                        CachedFieldInfo(
                                            child,
                                            CachedFieldType.OBJECT_ARRAY
                                        )
                                    )
                                    return DataResult(
                                        item as T,
                                        "$currentPath.${child.name}",
                                        childObject,
                                        currentLevel
                                    )
                                } else if (item != null && !item.javaClass.isEnum) {
                                    classes.add(item.javaClass)
                                    cacheEnvelope.push(
                                        CachedFieldInfo(
                                            child,
                                            CachedFieldType.OBJECT_ARRAY
                                        )
                                    )
                                    searchFields(
                                        c,
                                        item,
                                        classes,
                                        primitives,
                                        cacheEnvelope,
                                        "$currentPath.${child.name}",
                                        maxDepth,
                                        currentLevel + 1,
                                        false
                                    )?.let { return it }
                                }
                            }
                        } else if (childObject is WeakReference<*> && c.isInstance(childObject.get())) {
                            cacheEnvelope.push(CachedFieldInfo(child, CachedFieldType.WEAKREFERENCE))
                            return DataResult(
                                childObject.get() as T,
                                "$currentPath.${child.name}",
                                childObject,
                                currentLevel
                            )
                        } else if (childObject is AtomicReference<*> && c.isInstance(childObject.get())) {
                            cacheEnvelope.push(
                                CachedFieldInfo(
                                    child,
                                    CachedFieldType.ATOMICREFERENCE
                                )
                            )
                            return DataResult(
                                childObject.get() as T,
                                "$currentPath.${child.name}",
                                childObject,
                                currentLevel
                            )
                        } else {
                            // Any other value is marked visited by class, recorded as a REGULAR
                            // step and walked one level deeper.
                            classes.add(childObject.javaClass)
                            cacheEnvelope.push(CachedFieldInfo(child, CachedFieldType.REGULAR))
                            searchFields(
                                c,
                                childObject,
                                classes,
                                primitives,
                                cacheEnvelope,
                                "$currentPath.${child.name}",
                                maxDepth,
                                currentLevel + 1,
                                false
                            )?.let { return it }
                        }
                    }
                }
            } catch (ignored: Exception) {
                // A failure on one field, OutOfMemoryError included, is logged, and the loop moves
                // on to the next field.
                ErrorLogger.log(ignored)
            } catch (ex: OutOfMemoryError) {
                ErrorLogger.log(ex)
            }
        }
        // Every field was tried without a match, so this call pops the entry its caller pushed and
        // reports null.
        cacheEnvelope.pop()
        return null
    }





    /**
     * Returns the object that declares a non-null field named fieldName, not that field's value.
     * It searches down to depth levels (50 when null), and nothing is cached.
     */
    fun findByFieldName(fieldName: String, o: Any?, depth: Int?): Any? {
        if (o == null) {
            return null
        }
        val classes = LruKeySet<Class<*>>(2000)
        val result = searchByFieldName(
            fieldName,
            o,
            classes,
            HashSet(),
            "",
            depth ?: 50,
            0,
            false
        )
        classes.clear()
        if (result != null) {
            return result.value
        }
        return null
    }

    /**
     * The object one of whose fields holds [callToAction] (the Bigo native reader's click data sits
     * beside its call-to-action), within [md] levels (2 when unset): searchByFieldName's walk on the
     * value instead of the name.
     */
    fun findByValue(targetObject: Any?, callToAction: String?, md: Int?): DataResult<Any>? {
        if (targetObject == null || callToAction.isNullOrEmpty()) return null
        // fieldName is passed empty because the lambda replaces the name test. The comparison uses
        // equals, so any field value equal to callToAction counts, and the result's value and
        // parent are both the object that owns the field.
        return searchByFieldName("", targetObject, LruKeySet(2000), HashSet(), "", md ?: 2, 0, false) { _, v -> v == callToAction }
    }

    /**
     * Same depth-first walk as searchFields, without a CacheEnvelope or type test. Each non-null
     * field value is first passed to matches, and the first hit returns the object o that owns the
     * field, as both value and parent, with the path ending at that field name. The default
     * matches compares field names, so a field whose value is null is never found. Enum and basic
     * values are still offered to matches, and collection, map and array items are descended into
     * without those filters.
     */
    fun searchByFieldName(
        fieldName: String,
        o: Any,
        classes: LruKeySet<Class<*>>,
        primitives: HashSet<Class<*>>,
        currentPath: String,
        maxDepth: Int,
        currentLevel: Int,
        isDebug: Boolean,
        matches: (Field, Any) -> Boolean = { f, _ -> fieldName == f.name }
    ): DataResult<Any>? {
        if (currentLevel > maxDepth) {
            classes.remove(o.javaClass)
            return null
        }
        // skip the SDK's own classes
        val `package` = o.javaClass.`package`
        if (`package` != null &&
            (`package`.name.startsWith("com.appharbr") || `package`.name.startsWith("p.haeg.w"))
        ) {
            return null
        }

        val children = ActivityProvider.fieldsOf(
            o,
            false,
            ActivityProvider.depthFilter(currentLevel)
        )
        if (children.size < 1) {
            return null
        }

        for (child in children) {
            val childObject = ActivityProvider.valueOf(o, child) ?: continue

            try {
                // matches sees every non-null field value, even one whose class is already in
                // classes; the visited test below only decides whether to descend.
                if (matches(child, childObject)) {
                    return DataResult(o, "$currentPath.${child.name}", o, currentLevel)
                }
                if (isDebug || !classes.contains(childObject.javaClass) || primitives.contains(
                        childObject.javaClass
                    )
                ) {
                    if (ActivityProvider.isSkippable(childObject)) {
                        continue
                    }
                    if (childObject is Proxy) {
                        try {
                            // The handler is searched one level deeper. Its own try logs a failure
                            // here and lets the loop go on to the next field.
                            val handler = Proxy.getInvocationHandler(childObject)
                            searchByFieldName(
                                fieldName,
                                handler,
                                classes,
                                primitives,
                                "$currentPath.${child.name}",
                                maxDepth,
                                currentLevel + 1,
                                false, matches
                            )?.let { return it }
                        } catch (ignored: Exception) {
                            ErrorLogger.log(ignored)
                        } catch (ex: OutOfMemoryError) {
                            ErrorLogger.log(ex)
                        }

                    } else if (childObject is Collection<*>) {
                        if (childObject.isEmpty()) {
                            continue
                        }
                        // Null items are skipped. Every other item is marked visited by class and
                        // descended into, even when its class was already visited.
                        for (item in childObject) {
                            if (item == null) {
                                continue
                            }
                            classes.add(item.javaClass)
                            searchByFieldName(
                                fieldName,
                                item,
                                classes,
                                primitives,
                                "$currentPath.${child.name}",
                                maxDepth,
                                currentLevel + 1,
                                false, matches
                            )?.let { return it }
                        }
                    } else if (childObject is Map<*, *>) {
                        // Keys and values are both searched, key first; a null key also skips its
                        // value.
                        for ((key, value) in childObject) {
                            if (key == null) {
                                continue
                            }
                            classes.add(key.javaClass)
                            searchByFieldName(
                                fieldName,
                                key,
                                classes,
                                primitives,
                                "$currentPath.${child.name}",
                                maxDepth,
                                currentLevel + 1,
                                false, matches
                            )?.let { return it }
                            if (value == null) {
                                continue
                            }
                            classes.add(value.javaClass)
                            searchByFieldName(
                                fieldName,
                                value,
                                classes,
                                primitives,
                                "$currentPath.${child.name}",
                                maxDepth,
                                currentLevel + 1,
                                false, matches
                            )?.let { return it }
                        }
                    } else if (childObject is Array<*>) {
                        if (childObject.size < 1) {
                            continue
                        }
                        // Object-array items are handled like collection items: nulls are skipped,
                        // and each other item is marked visited and descended into.
                        for (item in childObject) {
                            if (item == null) {
                                continue
                            }
                            classes.add(item.javaClass)
                            searchByFieldName(
                                fieldName,
                                item,
                                classes,
                                primitives,
                                "$currentPath.${child.name}",
                                maxDepth,
                                currentLevel + 1,
                                false, matches
                            )?.let { return it }
                        }
                    } else {
                        classes.add(childObject.javaClass)
                        searchByFieldName(
                            fieldName,
                            childObject,
                            classes,
                            primitives,
                            "$currentPath.${child.name}",
                            maxDepth,
                            currentLevel + 1,
                            false, matches
                        )?.let { return it }
                    }
                }
            } catch (ignored: Exception) {
                ErrorLogger.log(ignored)
            } catch (ex: OutOfMemoryError) {
                ErrorLogger.log(ex)
            }
        }
        return null
    }

    /**
     * Gathers every instance of c reachable within depth levels instead of stopping at the first.
     * It uses a fresh seen store that is cleared in finally whatever the outcome. An
     * IllegalAccessException escaping the walk yields a new empty set, and the matches already
     * collected are dropped.
     */
    fun <T> collectAll(c: Class<T>, `object`: Any, depth: Int): Set<T> {
        val seen = UniqueUrlStore<Any>()
        return try {
            collectInto(c, `object`, seen, HashSet(), 0, depth)
        } catch (ignored: IllegalAccessException) {
            HashSet()
        } finally {
            seen.clear()
        }
    }

    /**
     * Adds each match to set and returns that same set, so all recursive calls fill one result
     * that deduplicates by equals and hashCode. A field value already in seen is skipped whole.
     * Levels count from 0, so maxDepth 1 reads the root's fields and the fields of the objects
     * they hold, and a call at depth 2 returns at once. A matching value is added but not
     * descended into.
     */
    @Throws(IllegalAccessException::class)
    fun <T> collectInto(
        c: Class<T>,
        `object`: Any,
        seen: UniqueUrlStore<Any>,
        set: HashSet<T>,
        depth: Int,
        maxDepth: Int
    ): Set<T> {
        if (depth > maxDepth) {
            return set
        }

        val fields = ActivityProvider.fieldsOf(
            `object`,
            true,
            ActivityProvider.depthFilter(depth)
        )
        if (fields.size < 1) {
            return set
        }
        // skip the SDK's own classes
        val `package` = `object`.javaClass.`package`
        if (`package` != null && (
                (`package`.name.startsWith("com.appharbr"))
                        || `package`.name.startsWith("p.haeg.w")
                )
        ) {
            return set
        }

        for (field in fields) {
            val fieldValue = ActivityProvider.valueOf(`object`, field) ?: continue
            try {
                if (!seen.contains(fieldValue)) {
                    // Basic and skippable values are dropped before the type test, so a c naming
                    // such a type collects nothing from fields.
                    if (AppUtils.isBasicValue(fieldValue) ||
                        ActivityProvider.isSkippable(fieldValue)
                    ) {
                        continue
                    }
                    if (c.isInstance(fieldValue)) {
                        set.add(fieldValue as T)
                    } else if (fieldValue is Proxy) {
                        val handler = Proxy.getInvocationHandler(fieldValue)
                        collectInto(c, handler, seen, set, depth + 1, maxDepth)
                    } else {
                        // Only direct children are tested and none is descended into; the group
                        // then reaches the final else branch, and its own fields are walked.
                        if (fieldValue is ViewGroup) {
                            if (fieldValue.childCount > 0) {
                                for (i in 0 until fieldValue.childCount) {
                                    val subChild = fieldValue.getChildAt(i)
                                    if (c.isInstance(subChild)) {
                                        set.add(subChild as T)
                                    }
                                }
                            }
                        }
                        // large containers are marked as seen instead of being traversed
                        if (fieldValue is Collection<*>) {
                            if (fieldValue.size > 30) {
                                seen.add(fieldValue)
                                continue
                            }
                            // Matching items are added without being marked seen. Every other
                            // non-null item is put into seen before the descent, so a field
                            // elsewhere holding the same item is skipped.
                            for (item in fieldValue) {
                                if (c.isInstance(item)) {
                                    set.add(item as T)
                                    continue
                                }
                                if (item != null) {
                                    seen.add(item)
                                    collectInto(c, item, seen, set, depth + 1, maxDepth)
                                }
                            }
                        } else if (fieldValue is Map<*, *>) {
                            if (fieldValue.size > 30) {
                                seen.add(fieldValue)
                                continue
                            }
                            // A key is descended into without being added to seen, and a matching
                            // key does not stop the value from being tested and collected too.
                            for ((key, value) in fieldValue) {
                                if (c.isInstance(key)) {
                                    set.add(key as T)
                                } else if (key != null) {
                                    collectInto(c, key, seen, set, depth + 1, maxDepth)
                                }
                                if (c.isInstance(value)) {
                                    set.add(value as T)
                                    continue
                                }
                                if (value != null) {
                                    seen.add(value)
                                    collectInto(c, value, seen, set, depth + 1, maxDepth)
                                }
                            }
                        } else if (fieldValue is Array<*>) {
                            if (fieldValue.size > 30) {
                                seen.add(fieldValue)
                                continue
                            }
                            for (item in fieldValue) {
                                if (c.isInstance(item)) {
                                    set.add(item as T)
                                    continue
                                }
                                if (item != null) {
                                    seen.add(item)
                                    collectInto(c, item, seen, set, depth + 1, maxDepth)
                                }
                            }
                        } else if (fieldValue is WeakReference<*> && c.isInstance(fieldValue.get())) {
                            set.add(fieldValue.get() as T)
                        } else {
                            seen.add(fieldValue::class.java)
                            collectInto(c, fieldValue, seen, set, depth + 1, maxDepth)
                        }
                    }
                }
            } catch (ignored: Exception) {
                // A failure on one field, OutOfMemoryError included, is logged, and the walk
                // continues with the next field.
                ErrorLogger.log(ignored)
            } catch (ex: OutOfMemoryError) {
                ErrorLogger.log(ex)
            }
        }
        return set
    }

    /**
     * Uncached first-match search with isDebug off, reached through findDirect and
     * findAsyncDirect.
     */
    fun <T> findSimple(c: Class<T>, `object`: Any?, depth: Int?): T? {
        return findWithFlag(c, `object`, depth, false)
    }

    /**
     * The CacheEnvelope passed here records the path but is then discarded, so repeated calls walk
     * the fields every time. depth defaults to 50, and isDebug applies to the top level only.
     */
    fun <T> findWithFlag(c: Class<T>, o: Any?, depth: Int?, isDebug: Boolean): T? {
        if (o == null) {
            return null
        }
        if (c.isInstance(o)) { // shortcut if the object itself matches
            return o as T
        }
        val classes = LruKeySet<Class<*>>(2000)
        val result = searchFields(
            c, o, classes, HashSet(), CacheEnvelope(), "",
            depth ?: 50, 0, isDebug
        )
        classes.clear()
        if (result != null) {
            return result.value
        }

        return null
    }

    /**
     * Returns the whole DataResult of a fresh search (value, path, parent and level) rather than
     * only the value, and stores the path under reflectionId when the search succeeds. There is no
     * shortcut for o itself being an instance of c, so only values reached through its fields can
     * be returned, and depth must be non-null.
     */
    fun <T> findResult(
        reflectionId: ReflectionId,
        c: Class<T>,
        o: Any?,
        depth: Int?
    ): DataResult<T>? {
        if (o == null) {
            return null
        }
        val classes = LruKeySet<Class<*>>(2000)
        if (cache.contains(reflectionId)) {
            val reflectionData: ReflectionData<T> =
                CacheLookup.find(
                    reflectionId,
                    c,
                    o,
                    cache,
                    null,
                    false
                )
            if (reflectionData.isFound) {
                // the cached match is built but not returned; the fields are searched again below
                DataResult(
                    reflectionData.value,
                    "",
                    reflectionData.parent,
                    cache[reflectionId]?.size()!!
                )
            }
        }
        val envelope: CacheEnvelope<CachedFieldInfo> = CacheEnvelope<CachedFieldInfo>()
        val result = searchFields(
            c, o, classes, HashSet(),
            envelope, "", depth!!, 0, false
        )
        classes.clear()
        if (result != null) {
            cache.put(reflectionId, envelope)
        }

        return result
    }

    /**
     * Untyped entry used by findAsync: c is a Class<*>, so the result comes back as Any? and the
     * caller casts it to T.
     */
    fun findDelegate(reflectionId: ReflectionId, c: Class<*>, `object`: Any?, depth: Int?): Any? {
        return findInstance(reflectionId, c, `object`, depth)
    }

    /** [findInstance] under the name the networks' data extractors call it. */
    fun <T> resolve(im: ReflectionId, clazz: Class<T>, instance: Any?, fieldValue: Int?): T? =
        findInstance(im, clazz, instance, fieldValue)

    /** [findInstance] under the name the holders and the networks' data extractors call it. */
    @JvmStatic
    fun <T> findObject(im: ReflectionId, clazz: Class<T>, instance: Any?, depth: Int?): T? = findInstance(im, clazz, instance, depth)

    /** [findByFieldName] under the name the networks' data extractors call it. */
    fun resolve(fieldName: String, o: Any?, depth: Int?): Any? = findByFieldName(fieldName, o, depth)
}
