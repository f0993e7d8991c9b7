/*
 * When invoked, reads the holder's current scanner value and hands it to the holder's load method.
 */
package com.garlano.mytunerlib.cache.loaders

import kotlinx.coroutines.CoroutineScope

class LibraryLoader(
    private val holder: SessionHolder,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val scanner = holder.scanner.value
        holder.load(scanner)
    }
}
