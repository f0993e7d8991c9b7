/*
 * Unchecked state error, with only the default constructor and no fields.
 */
package com.garlano.mytunerlib.coroutines.state;

public final class InvalidStateError extends IllegalStateException {}
