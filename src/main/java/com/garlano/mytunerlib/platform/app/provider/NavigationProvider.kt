package com.garlano.mytunerlib.platform.app.provider

import com.garlano.mytunerlib.location.db.NavigationRecordMarker

/**
 * What the sync lambdas read from the `timers` they get (MainController's SessionHolder): the
 * session's marker, the ratings record TunesLoader stores in it.
 */
interface NavigationProvider {
    val marker: NavigationRecordMarker?
}
