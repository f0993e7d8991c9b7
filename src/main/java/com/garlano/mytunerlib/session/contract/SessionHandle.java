/*
 * Memberless marker interface, implemented here by AppComponents and carrying no methods.
 */
package com.garlano.mytunerlib.session.contract;

public interface SessionHandle {
}
