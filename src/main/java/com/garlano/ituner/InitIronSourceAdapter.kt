/*
 * Exposes initIronSource as a suspend extension on MyApplication and returns its result.
 */
package com.garlano.ituner

suspend fun MyApplication.initIronSourceAdapter() = initIronSource()
