/*
 * When invoked, reads the holder's current repository value and hands it to the holder's load
 * method.
 */
package com.garlano.mytunerlib.cache.loaders

import kotlinx.coroutines.CoroutineScope

class SearchLoader(
    private val holder: SessionHolder,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val repository = holder.repository.value
        holder.load(repository)
    }
}
