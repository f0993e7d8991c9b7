package com.google.android.gms.ads

import com.garlano.coreprovider.ads.domain.PaidAdValue
import timber.log.Timber

/**
 * Maps the precision type of the AdValue to the PaidAdValue.Precision
 */
val AdValue.adValuePrecision: PaidAdValue.Precision
    get() {
        // precisionType is a plain Int constant, so the when cannot be exhaustive, and any value
        // outside these four reaches the else branch.
        return when (precisionType) {
            AdValue.PrecisionType.UNKNOWN -> PaidAdValue.Precision.UNKNOWN
            AdValue.PrecisionType.ESTIMATED -> PaidAdValue.Precision.ESTIMATED
            AdValue.PrecisionType.PUBLISHER_PROVIDED -> PaidAdValue.Precision.PUBLISHER_PROVIDED
            AdValue.PrecisionType.PRECISE -> PaidAdValue.Precision.PRECISE
            else -> {
                // Unrecognized values are logged instead of thrown, so the paid value still maps.
                Timber.w("Precision type not recognized, defaulting to UNKNOWN")
                PaidAdValue.Precision.UNKNOWN
            }
        }
    }

/**
 * Maps the precision type of the AdValue to a string
 */
val AdValue.precisionTypeString: String
    get() {
        return when (precisionType) {
            AdValue.PrecisionType.UNKNOWN -> "UNKNOWN"
            AdValue.PrecisionType.ESTIMATED -> "ESTIMATED"
            AdValue.PrecisionType.PUBLISHER_PROVIDED -> "PUBLISHER_PROVIDED"
            AdValue.PrecisionType.PRECISE -> "PRECISE"
            else -> "ELSE"
        }
    }

/**
 * Maps the AdValue to a [PaidAdValue] domain object
 */
fun AdValue.toDomain(): PaidAdValue = PaidAdValue(valueMicros, currencyCode, adValuePrecision)
