/*
 * Adds a CountryRadiosApplication extension that forwards a zapping-counter increment to its
 * appUsageTrackerModule.
 */
package com.tordato.countryradios.common.usecases

import com.tordato.countryradios.CountryRadiosApplication

fun CountryRadiosApplication.incrementSmartphoneZappingCounter() {
  appUsageTrackerModule.incrementSmartphoneZappingCounter()
}
