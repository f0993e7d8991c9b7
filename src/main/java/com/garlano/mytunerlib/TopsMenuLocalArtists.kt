package com.garlano.mytunerlib

/**
 * Result of a load through BackupFrequency: FilterSelectedId on success, ItemListProgressBar on
 * failure.
 */
sealed class TopsMenuLocalArtists
