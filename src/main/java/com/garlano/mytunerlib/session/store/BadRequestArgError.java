/*
 * Unchecked argument error, with only the default constructor and no fields.
 */
package com.garlano.mytunerlib.session.store;

public final class BadRequestArgError extends IllegalArgumentException {
}
