/*
 * Declares no methods; RegionsListAdapter holds one in its itemClickListener field.
 */
package com.tordato.countryradios.screens.regions;

public interface RegionsListAdapter$ItemClickedListener {
}
