/*
 * Contract for one network's native ad load, returned as a Maybe.
 */
package com.garlano.coreprovider.ads.natives

import android.content.Context
import android.view.ViewGroup
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.natives.data.NativeAdViewInflater
import io.reactivex.Maybe

abstract class NativeAdRequest {
  class LoadSuccess(val nativeRootView: ViewGroup)

  /**
   * An empty or failed Maybe makes NativeWrapper move on to its next network.
   */
  abstract fun load(context: Context, flagNonPersonalized: Boolean?, viewInflater: NativeAdViewInflater, paidEventListener: AdsPaidEventListener): Maybe<*>
}
