package com.garlano.mytunerlib.cache

import com.garlano.mytunerlib.settings.contract.SettingsProvider

/** Holds the SDK's preference store (AppComponents' provider) for the sync scheduler. */
class PlaybackConfigHolder(@JvmField val store: SettingsProvider)
