/*
 * Starts, stops and passes consent to the Monedata SDK for one application. init must run first,
 * as it stores the application and asset key that both consent methods read; with a blank key
 * every method returns without touching the SDK. Each method first asks
 * i1.isDeviceAffectedByCrashes() and, when that returns true, calls Monedata.stop in place of its
 * other SDK calls.
 */
package com.garlano.monedata

import android.app.Application

import de.pellatec.truth.i1

import io.monedata.Monedata

import timber.log.Timber

object MonedataWrapper {

    private lateinit var application: Application
    private lateinit var assetKey: String

    fun init(application: Application, assetKey: String) {
        this.application = application
        this.assetKey = assetKey

        if (assetKey.isBlank()) {
            return
        }

        // On devices known to crash with the SDK it is kept stopped
        if (i1.isDeviceAffectedByCrashes()) {
            Monedata.stop(application)
        } else {
            Monedata.initialize(application, assetKey, true, {
                Timber.d("Monedata.init() isReady=$it")
            })
            Monedata.enableBackgroundLocation(application, false)
        }
    }

    fun updateGdprConsent(tcString: String) {
        if (assetKey.isBlank()) return

        if (i1.isDeviceAffectedByCrashes()) {
            Monedata.stop(application)
        }
    }

    fun updateNonGdprConsent(hasConsented: Boolean) {
        if (assetKey.isBlank()) return

        if (i1.isDeviceAffectedByCrashes()) {
            Monedata.stop(application)
        } else {
            Monedata.Consent.set(application, hasConsented)
        }
    }

}
