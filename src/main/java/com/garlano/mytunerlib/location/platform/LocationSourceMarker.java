/*
 * Empty marker interface with no methods; implementing it adds no behavior.
 */
package com.garlano.mytunerlib.location.platform;

public interface LocationSourceMarker {

}
