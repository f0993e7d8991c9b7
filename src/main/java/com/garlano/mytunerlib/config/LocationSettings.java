/*
 * Empty interface; implementing it adds no methods or constants.
 */
package com.garlano.mytunerlib.config;

public abstract interface LocationSettings {
}
