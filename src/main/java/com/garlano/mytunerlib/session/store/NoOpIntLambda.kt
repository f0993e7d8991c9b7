/*
 * An Int callback that ignores its argument and does nothing.
 */
package com.garlano.mytunerlib.session.store

private object NoOpIntLambda : (Int) -> Unit {
    override fun invoke(p1: Int) { }
}
