/*
 * Unchecked state error, with only the default constructor and no fields.
 */
package com.garlano.mytunerlib.session.state.flow;

public final class StaleStateError extends IllegalStateException {}
