package com.garlano.mytunerlib.database.settings

import com.garlano.mytunerlib.net.SourceBase
import com.garlano.mytunerlib.sync4.LambdaBase

/**
 * A watched transport's other two events: the one sent when its network is lost and the one it
 * stands at while nothing was reported.
 */
class NetworkSettings(
    val lostState: SourceBase,
    val defaultState: LambdaBase,
)
