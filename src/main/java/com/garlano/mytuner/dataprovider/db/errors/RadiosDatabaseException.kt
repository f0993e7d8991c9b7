package com.garlano.mytuner.dataprovider.db.errors

/**
 * Thrown when the radios database can't be brought to a valid state on start-up.
 */
class RadiosDatabaseException(message: String) : Exception(message)
