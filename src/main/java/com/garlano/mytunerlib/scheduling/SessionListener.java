/*
 * Memberless interface; types that implement it gain no required methods.
 */
package com.garlano.mytunerlib.scheduling;

public interface SessionListener {
}
