package com.tordato.countryradios.common.usecases

import com.tordato.countryradios.CountryRadiosApplication

/**
 * What a tap on play counts: one more zapping in the app's usage tracker. Callers either hand the
 * application to the call or to the constructor.
 */
class ClickedPlayUseCase(private val app: CountryRadiosApplication? = null) {

    operator fun invoke(application: CountryRadiosApplication = app!!) {
        application.incrementSmartphoneZappingCounter()
    }

    companion object {
        operator fun invoke(application: CountryRadiosApplication) = ClickedPlayUseCase(application).invoke()
    }
}
