/*
 * Wraps a caught exception as a HashUtils subtype.
 */
package com.welnevo

data class Failure(val exception: Exception) : HashUtils()
