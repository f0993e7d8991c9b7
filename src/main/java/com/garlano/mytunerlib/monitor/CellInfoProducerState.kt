package com.garlano.mytunerlib.monitor

import com.garlano.mytunerlib.database.settings.NetworkSettings
import com.garlano.mytunerlib.database.sync.network.ConnectivityCallback
import com.garlano.mytunerlib.net.SourceBase
import com.garlano.mytunerlib.sync4.LambdaBase
import kotlinx.coroutines.channels.ProducerScope

/**
 * One registered network watch: the producer its events go to, the event sent on a capability
 * change ([callbackHandler]) and on a loss, and the system callback ([collector]) that sends them;
 * the same instance is registered and unregistered.
 */
class CellInfoProducerState(
    settings: NetworkSettings,
    callbackHandler: SourceBase,
    @JvmField val scope: ProducerScope<Any?>,
) {
    @JvmField val changedState: SourceBase = callbackHandler
    @JvmField val lostState: SourceBase = settings.lostState
    @JvmField val defaultState: LambdaBase = settings.defaultState
    val collector = ConnectivityCallback(this)
}
