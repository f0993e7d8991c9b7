package com.garlano.mytunerlib.location.db

/** The rating records' key: the DAO registry sends it to the preference-backed navigation store. */
typealias NavigationSettingsKey = com.garlano.mytunerlib.keys2.RightKey
