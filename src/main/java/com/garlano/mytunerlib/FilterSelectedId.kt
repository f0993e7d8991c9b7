/*
 * TopsMenuLocalArtists subtype holding the two ints kept from a successful load.
 */
package com.garlano.mytunerlib

class FilterSelectedId(val appOpenedByReminder: Int, val addProgramReminder: Int)
    : TopsMenuLocalArtists()
