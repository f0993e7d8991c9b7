/*
 * Empty final class declaring no fields or methods, only its default constructor.
 */
package com.garlano.mytunerlib.config;

public final class Placeholder {
}
