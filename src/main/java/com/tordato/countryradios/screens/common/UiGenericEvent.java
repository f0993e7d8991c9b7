/*
 * Memberless base class that the singleton UI event types extend.
 */
package com.tordato.countryradios.screens.common;

public abstract class UiGenericEvent {
}
