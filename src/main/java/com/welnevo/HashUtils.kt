package com.welnevo

/** The outcome of loading the SDK's config: a [Success] with the config or a [Failure]. */
abstract class HashUtils
