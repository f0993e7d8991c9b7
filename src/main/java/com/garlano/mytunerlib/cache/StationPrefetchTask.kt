/*
 * Forwards a station prefetch to this LocationAvailability's settings, which must be a
 * RadioSessionManager or the cast throws.
 */
package com.garlano.mytunerlib.cache

import com.garlano.mytunerlib.scheduling.RadioSessionManager
import com.garlano.mytunerlib.domain.BreachReport
import com.garlano.mytunerlib.domain.ImageRef

private suspend fun LocationAvailability.prefetchStation(rawInput: ImageRef, host: BreachReport) =
    (settings as RadioSessionManager).prefetchStation(rawInput, host)
