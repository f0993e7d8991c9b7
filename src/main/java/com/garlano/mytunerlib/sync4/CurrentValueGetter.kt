/*
 * Casts the store's current foregroundState value to SingletonBase on each call; a mismatched
 * value throws.
 */
package com.garlano.mytunerlib.sync4

import com.garlano.mytunerlib.telemetry.SingletonBase

class CurrentValueGetter(private val owner: Store) : () -> SingletonBase {
    override fun invoke(): SingletonBase = owner.foregroundState.value as SingletonBase
}
