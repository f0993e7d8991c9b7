/*
 * Stateless event marking a change of list presentation type, shared as one INSTANCE.
 */
package com.tordato.countryradios.screens.common;

public final class UiGenericEvent$ListPresentationTypeChanged extends UiGenericEvent {
    public final static UiGenericEvent$ListPresentationTypeChanged INSTANCE = new UiGenericEvent$ListPresentationTypeChanged();
}
