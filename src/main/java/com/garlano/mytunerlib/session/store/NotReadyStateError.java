/*
 * Unchecked state error, with only the default constructor and no fields.
 */
package com.garlano.mytunerlib.session.store;

public final class NotReadyStateError extends IllegalStateException {
}
