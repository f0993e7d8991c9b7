/*
 * Reads the holder's store value, then runs StoreBlock with that store and the no-op UnitLambda
 * inside coroutineScope, suspending until every child coroutine it starts has completed.
 */
package com.garlano.mytunerlib.cache.loaders

import com.garlano.mytunerlib.database.store.StoreBlock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class SettingsLoader(
    private val holder: SessionHolder,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val store = holder.store.value
        coroutineScope(StoreBlock(store, UnitLambda))
    }
}
