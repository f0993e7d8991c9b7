/*
 * Declares a final class that has no fields, constructors or methods of its own.
 */
package com.garlano.mytunerlib.suppress;

public final class EmptyHolder {
}
