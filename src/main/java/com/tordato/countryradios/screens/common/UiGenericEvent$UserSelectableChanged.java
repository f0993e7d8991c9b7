/*
 * Stateless UiGenericEvent for UserSelectableChanged; callers share the single INSTANCE.
 */
package com.tordato.countryradios.screens.common;

public final class UiGenericEvent$UserSelectableChanged extends UiGenericEvent {
    public final static UiGenericEvent$UserSelectableChanged INSTANCE = new UiGenericEvent$UserSelectableChanged();
}
