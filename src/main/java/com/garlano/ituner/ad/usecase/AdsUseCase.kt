package com.garlano.ituner.ad.usecase

import com.garlano.coreprovider.ads.appopen.factory.AppOpenAdsFactory
import com.garlano.coreprovider.ads.banners.factory.BannerFactory
import com.garlano.coreprovider.ads.interstitials.factory.InterstitialFactory
import com.garlano.coreprovider.ads.natives.factory.NativeAdsFactory

/**
 * What AdManager needs from the ads set-up: the factories of each ad format, the networks'
 * initialisation and the remote settings that tune them.
 */
interface AdsUseCase {
    val bannerFactory: BannerFactory
    val collapsibleBannerFactory: BannerFactory
    val mrecBannerFactory: BannerFactory
    val interstitialFactory: InterstitialFactory
    val nativeAdsFactory: NativeAdsFactory
    val appOpenAdsFactory: AppOpenAdsFactory

    fun initAdSdks()

    fun initOrUpdateAppHarbr()

    fun supportsCollapsibleBanners(): Boolean

    fun updateRemoteConfig()
}
