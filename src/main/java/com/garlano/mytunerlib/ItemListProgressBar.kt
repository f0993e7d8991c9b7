package com.garlano.mytunerlib

/**
 * Failure result of a load, holding what went wrong.
 */
class ItemListProgressBar(val throwable: Throwable) : TopsMenuLocalArtists()
