/*
 * An empty final class with no fields or methods.
 */
package com.tappx.ads;

public final class Placeholder {
}
