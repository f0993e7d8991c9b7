/*
 * Memberless marker interface, implemented by PrefsConfig and returned as the type of
 * AppComponents.getProvider.
 */
package com.garlano.mytunerlib.settings.contract;

public interface SettingsProvider {
}
