/*
 * Loads a native ad by trying the factory's networks one at a time in order, and emits the first
 * ad that any network produces.
 */
package com.garlano.coreprovider.ads.natives

import android.content.Context
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.natives.data.NativeAdViewInflater
import com.garlano.coreprovider.ads.natives.factory.NativeAdsFactory
import io.reactivex.Maybe
import io.reactivex.Observable
import timber.log.Timber

class NativeWrapper(private val nativeAdsFactory: NativeAdsFactory,
                    private val paidEventListener: AdsPaidEventListener) {
  fun loadAd(context: Context, flagNonPersonalized: Boolean?, viewInflater: NativeAdViewInflater): Maybe<*> =
    Observable.fromIterable(nativeAdsFactory.currentNetworksOrder)
        .concatMap { network ->
          try {
            // With order [a,b,c], if a fails and b succeeds, c is never loaded because
            // firstElement cancels after b's item.
            nativeAdsFactory.createNative(network).load(context, flagNonPersonalized, viewInflater, paidEventListener).toObservable()
                .onErrorResumeNext(Observable.empty())
          } catch (e: Exception) {
            Timber.tag("NativeWrapper").w("Error while loading native from $network")
            Observable.empty()
          }
        }
        .firstElement()
}
