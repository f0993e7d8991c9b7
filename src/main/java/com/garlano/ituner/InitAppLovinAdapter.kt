/*
 * Exposes initAppLovin as a suspend extension on MyApplication and returns its result.
 */
package com.garlano.ituner

suspend fun MyApplication.initAppLovinAdapter() = initAppLovin()
