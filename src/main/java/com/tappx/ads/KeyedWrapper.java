/*
 * A final subclass of BaseWrapper that adds nothing; it passes the wrapped object and the priority
 * straight to the base constructor.
 */
package com.tappx.ads;

public final class KeyedWrapper extends BaseWrapper {

	public KeyedWrapper(Object wrapped, int priority) {
		super(wrapped, priority);
	}
}
