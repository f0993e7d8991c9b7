/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.garlano.mytunerlib.location.db;

public interface NavigationRecordMarker {
}
