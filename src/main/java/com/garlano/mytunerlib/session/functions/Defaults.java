/*
 * Empty final class with no members and only the implicit constructor.
 */
package com.garlano.mytunerlib.session.functions;

public final class Defaults {}
