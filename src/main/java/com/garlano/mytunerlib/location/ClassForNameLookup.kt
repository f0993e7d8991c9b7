/*
 * Loads a class on each call by the name held in the owner's options.className.
 */
package com.garlano.mytunerlib.location

class ClassForNameLookup(
        private val owner: ReflectiveLocationClient
) : () -> Class<*> {
    /**
     * A non-String value throws ClassCastException, and an unknown name throws
     * ClassNotFoundException.
     */
    override fun invoke(): Class<*> =
            Class.forName(owner.options.className.value as String)
}
