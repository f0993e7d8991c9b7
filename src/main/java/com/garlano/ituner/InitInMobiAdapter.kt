/*
 * Passes insideGdpr and tcString unchanged to initInMobi through a suspend extension.
 */
package com.garlano.ituner

suspend fun MyApplication.initInMobiAdapter(insideGdpr: Boolean, tcString: String) = initInMobi(insideGdpr, tcString)
