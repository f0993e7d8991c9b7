/*
 * Holds a key with its string values, and toString uses BaseObject's version instead of the
 * data-class one.
 */
package com.garlano.mytunerlib.app

import com.garlano.mytunerlib.base.BaseObject

data class StringListValue(
    val key: String,
    val values: List<String>
) : BaseObject() {
    override fun toString() = super.toString()
}
