/*
 * Unchecked argument error, with only the default constructor and no fields.
 */
package com.garlano.mytunerlib.coroutines;

public final class InvalidArgumentError extends IllegalArgumentException {
}
