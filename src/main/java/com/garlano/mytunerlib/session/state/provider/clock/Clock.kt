package com.garlano.mytunerlib.session.state.provider.clock

/**
 * The type under which MainController and SyncManager hold the session's SessionHolder (its
 * `timers`); they call no member through it and cast it back to reach the session's marker.
 */
interface Clock
