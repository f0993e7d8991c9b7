/*
 * A function object that accepts any Throwable and does nothing.
 */
package com.garlano.mytunerlib.sync

public object IgnoreThrowableHandler : kotlin.jvm.functions.Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {}
}
