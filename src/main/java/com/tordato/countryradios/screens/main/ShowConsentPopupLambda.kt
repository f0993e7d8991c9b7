/*
 * Wraps two activity actions as no-argument functions: loading and showing the ads-consent popup
 * with false, and opening the tops menu dialog.
 */
package com.tordato.countryradios.screens.main

import com.garlano.ituner.MyApplication

class ShowConsentPopupLambda(private val activity: MainActivity) : () -> Unit {
    override operator fun invoke() {
        MyApplication.instance.adsConsent.loadAndShowConsentPopup(activity, false)
    }
}

class ShowTopsMenuDialogLambda(private val activity: MainActivity) : () -> Unit {
    override operator fun invoke() {
        activity.showTopsMenuDialog()
    }
}
