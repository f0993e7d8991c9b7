/*
 * Price of one product: amount in micros plus currency code.
 */
package com.garlano.coreprovider.billing.model

data class AppSkuPrice(
	val sku: String,
	val priceMicros: Long,
	val currencyCode: String
)
