/*
 * Wraps a loaded SdkConfig as a HashUtils subtype.
 */
package com.welnevo

data class Success(val config: SdkConfig) : HashUtils()
