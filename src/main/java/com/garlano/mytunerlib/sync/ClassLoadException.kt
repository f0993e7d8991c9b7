package com.garlano.mytunerlib.sync

/** A location client's class or method could not be loaded; the database recovery counts it as recoverable. */
class ClassLoadException(cause: Throwable? = null) : Exception(cause)
