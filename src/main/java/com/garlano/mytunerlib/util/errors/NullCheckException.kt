package com.garlano.mytunerlib.util.errors

/**
 * A NullPointerException met while deriving the database key, rewrapped by
 * TunesDatabaseProvider; DatabaseErrorClassifier counts it among the link/class-loading failures.
 */
class NullCheckException(cause: Throwable) : RuntimeException(cause)
