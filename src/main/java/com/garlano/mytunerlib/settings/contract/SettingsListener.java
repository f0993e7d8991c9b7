/*
 * Memberless interface that gives its implementers no methods to supply.
 */
package com.garlano.mytunerlib.settings.contract;

public interface SettingsListener {
}
