/*
 * Singleton no-op callback that SettingsLoader passes to StoreBlock; invoking it returns Unit.
 */
package com.garlano.mytunerlib.cache.loaders

object UnitLambda : () -> Unit {
    override fun invoke() = Unit
}
