/*
 * Marker interface with no methods, implemented by ThunkProvider and ValueMapper.
 */
package com.garlano.mytunerlib.session.functions;

public interface Provider2 {}
