/*
 * Reads the holder's collector value, then runs LaunchPairCollectors with it, the holder and
 * ListCast inside coroutineScope, which suspends until every child coroutine it starts has
 * finished.
 */
package com.garlano.mytunerlib.cache.loaders

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class PlaylistLoader(
    private val holder: SessionHolder,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val collector = holder.collector.value
        coroutineScope(LaunchPairCollectors(collector, holder, ListCast))
    }
}
