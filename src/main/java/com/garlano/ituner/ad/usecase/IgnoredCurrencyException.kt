/*
 * Exception that carries an ignored currency code, used for non-fatal reporting.
 */
package com.garlano.ituner.ad.usecase

class IgnoredCurrencyException(
    currencyCode: String
) : Exception("Ignored currency code $currencyCode")
