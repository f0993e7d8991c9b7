/*
 * IllegalStateException subclass with only the default constructor, so it carries no message.
 */
package com.garlano.mytunerlib.device.adid.errors;

public final class EmptyResultException extends IllegalStateException { }
