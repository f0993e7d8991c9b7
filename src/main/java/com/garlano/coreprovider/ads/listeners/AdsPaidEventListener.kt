/*
 * Callback that receives the ad type and value of a paid event.
 */
package com.garlano.coreprovider.ads.listeners

import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.domain.PaidAdValue

interface AdsPaidEventListener {
  fun onPaidEvent(type: PaidAdType, value: PaidAdValue)
}
