package com.welnevo

/** A task's own data usage limit: kilobytes over a number of days, of the given kind. */
data class DataUsageLimits(val kilobytes: Long, val days: Long, val type: DataUsageLimitType)

/** The kind of a task's data usage limit; DEFAULT is a task without its own limit. */
enum class DataUsageLimitType {
    DEFAULT
}
