package com.garlano.mytunerlib.platform.system.provider.time

/** SyncManager's name for the session holder's type (MainController passes its SessionHolder). */
typealias Clock = com.garlano.mytunerlib.session.state.provider.clock.Clock
