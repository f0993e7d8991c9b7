/*
 * Singleton list function that ignores its input and always returns an empty list.
 */
package com.garlano.mytunerlib

object EmptyListMapper : (List<Any>) -> List<Any> {
    override fun invoke(list: List<Any>): List<Any> = emptyList()
}
