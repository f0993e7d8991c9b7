/*
 * Exposes initMintegral as a suspend extension on MyApplication and returns its result.
 */
package com.garlano.ituner

suspend fun MyApplication.initMintegralAdapter() = initMintegral()
