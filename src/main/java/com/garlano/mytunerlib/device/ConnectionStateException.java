/*
 * IllegalStateException subtype that declares no members of its own beyond the inherited ones.
 */
package com.garlano.mytunerlib.device;

public final class ConnectionStateException extends IllegalStateException {
}
