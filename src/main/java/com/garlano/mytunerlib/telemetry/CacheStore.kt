package com.garlano.mytunerlib.telemetry

/**
 * The store that `sync4.Manager` (as `config`) and `PlaybackEventCollector` (as `tracker`) hold;
 * neither calls a member of it.
 */
class CacheStore
