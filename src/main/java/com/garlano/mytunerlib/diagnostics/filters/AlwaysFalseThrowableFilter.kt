package com.garlano.mytunerlib.diagnostics.filters

/**
 * A trivial filter that matches no throwables.
 */
object AlwaysFalseThrowableFilter : (Throwable) -> Boolean {

    /**
     * The method always returns false
     */
    override fun invoke(throwable: Throwable): Boolean = false
}
