package com.garlano.mytunerlib

/**
 * Progress callback of a list load; receives each progress value.
 */
fun interface FilterSelectedName {
    fun remindersChannel(value: Int)
}
