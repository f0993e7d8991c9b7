package com.garlano.mytunerlib.location.db.rating

/** The type of a rating record ([com.garlano.mytunerlib.location.db.NavigationSettingsEntity]); no member is called through it. */
interface NavigationSettings
