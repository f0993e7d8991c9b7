package com.welnevo

/** One measurement of a core result, sent as the JSON object [toJsonString] gives. */
interface CoreResultItem {
    fun toJsonString(): String
}
