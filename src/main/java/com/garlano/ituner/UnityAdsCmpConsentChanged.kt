/*
 * Runs a UnityAdsCmpConsentAction for this application inside runWithCrashlytics.
 */
package com.garlano.ituner

import com.garlano.coreprovider.consent.model.CmpConsentResult

internal fun MyApplication.unityAdsCmpConsentChanged(cmpConsentResult: CmpConsentResult) = runWithCrashlytics(UnityAdsCmpConsentAction(this, cmpConsentResult))
