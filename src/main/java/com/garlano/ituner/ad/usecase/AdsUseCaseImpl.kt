/*
 * Builds the app's ad factories for banners, collapsible banners, MREC banners, interstitials,
 * natives and app-open ads, using ad unit ids read from a metadata Bundle under keys taken from
 * string resources, and uses Firebase Remote Config to drive AppHarbr and the native network
 * order. All factories are created once, when the object is constructed. Their enableAppHarbr
 * lambdas read canInitAppHarbr and appHarbrParams each time they run, so they follow the most
 * recent initOrUpdateAppHarbr call. Until that call turns AppHarbr on, every lambda returns false.
 * updateRemoteConfig can later replace the native factory's network order.
 */
package com.garlano.ituner.ad.usecase

import android.app.Application
import android.os.Bundle

import com.garlano.coreprovider.ads.DefaultAdsSdkInitializer
import com.garlano.coreprovider.ads.appharbr.AppHarbrParams
import com.garlano.coreprovider.ads.appopen.factory.AppOpenAdsFactory
import com.garlano.coreprovider.ads.appopen.factory.DefaultAppOpenAdsFactory
import com.garlano.coreprovider.ads.banners.factory.BannerFactory
import com.garlano.coreprovider.ads.banners.factory.DefaultBannerFactory
import com.garlano.coreprovider.ads.domain.AdSdkNetwork
import com.garlano.coreprovider.ads.domain.BannerAdsConfiguration
import com.garlano.coreprovider.ads.domain.InterstitialAdsConfiguration
import com.garlano.coreprovider.ads.domain.SimpleAdsConfiguration
import com.garlano.coreprovider.ads.interstitials.factory.DefaultInterstitialFactory
import com.garlano.coreprovider.ads.interstitials.factory.InterstitialFactory
import com.garlano.coreprovider.ads.natives.factory.DefaultNativeAdsFactory
import com.garlano.coreprovider.ads.natives.factory.NativeAdsFactory
import com.garlano.coreprovider.ads.networks.amazon.AmazonAdsInitializer
import com.garlano.itunerlib.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import timber.log.Timber

/**
 * metadataBundle is only read while the properties are being initialized. It is not stored. If the
 * bundle is null or a key is missing, that configuration gets an empty ad unit id.
 */
class AdsUseCaseImpl(
    private val application: Application,
    metadataBundle: Bundle?,
    private val appHarbrApiKey: String
) : AdsUseCase {

    /**
     * Each factory is built from the bundle in declaration order and never rebuilt. In every
     * configuration list the premium id comes first and the normal id second.
     */
    override val bannerFactory: BannerFactory = buildBannerFactory(metadataBundle)
    override val collapsibleBannerFactory: BannerFactory = buildCollapsibleBannerFactory(metadataBundle)
    /**
     * Computed once, so ids that appear in the bundle after construction have no effect. This is
     * true only when both collapsible ids exist and are not blank.
     */
    private val supportsCollapsibleBanners = checkSupportsCollapsibleBanners(metadataBundle)
    override val mrecBannerFactory: BannerFactory = buildMrecBannerFactory(metadataBundle)
    override val interstitialFactory: InterstitialFactory = buildInterstitialFactory(metadataBundle)
    override val nativeAdsFactory: NativeAdsFactory = buildNativeAdsFactory(metadataBundle)
    override val appOpenAdsFactory: AppOpenAdsFactory = buildAppOpenFactory(metadataBundle)

    /**
     * Only initOrUpdateAppHarbr writes this flag. If a later call turns it off, appHarbrParams
     * keeps its old value, but the factory lambdas return false.
     */
    private var canInitAppHarbr = false
    /**
     * This holds the params last passed to initAppHarbr and is null until the first enabled call.
     * The banner lambdas dereference it with !!, but only after checking canInitAppHarbr.
     */
    private var appHarbrParams: AppHarbrParams? = null

    override fun initAdSdks() {
        DefaultAdsSdkInitializer.initSdks(application)
    }

    /**
     * The enable flag is recomputed on each call from two conditions: the API key must be
     * non-blank and ENABLE_APPHARBR must be true. For example, with a blank key the method returns
     * at once and never reads Remote Config. When enabled, the SDK is re-initialized only if the
     * fetched params differ from the stored ones by equals. Repeated calls with unchanged config
     * therefore do nothing.
     */
    override fun initOrUpdateAppHarbr() {
        canInitAppHarbr = appHarbrApiKey.isNotBlank() && getEnableAppHarbr()
        if (!canInitAppHarbr) return

        val newParams = getAppHarbrParams()
        val currentParams = appHarbrParams
        // Only (re)initialize when the params are new or have changed
        if (currentParams == null || currentParams != newParams) {
            appHarbrParams = newParams
            DefaultAdsSdkInitializer.initAppHarbr(
                application,
                appHarbrApiKey,
                newParams
            )
        }
    }

    override fun supportsCollapsibleBanners(): Boolean {
        return supportsCollapsibleBanners
    }

    /**
     * This reads the shared Remote Config instance as it stands. It does not fetch or activate new
     * values itself.
     */
    override fun updateRemoteConfig() {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        changeNetworksLoadOrder(firebaseRemoteConfig)
    }

    /**
     * The remote string is a comma-separated list of network nicknames. For example, "
     * admob_premium, ,admob " becomes ["admob_premium", "admob"]. An empty string splits to [""],
     * and the filter turns that into an empty list. If anything throws, the error is logged and
     * the previous order stays in place.
     */
    private fun changeNetworksLoadOrder(remoteConfig: FirebaseRemoteConfig) {
        try {
            val huaweiNetworks = remoteConfig.getString("HUAWEI_ADS_SELECT_NATIVES_V2")
            val selectedList = huaweiNetworks.split(",").map { it.trim() }.filter { it.isNotEmpty() }
            nativeAdsFactory.currentNetworksOrder = selectedList
        } catch (e: Exception) {
            Timber.e(e, "Error selecting natives")
        }
    }

    /**
     * This builds a single normal-nickname configuration with no priority list and no AppHarbr
     * switch.
     */
    private fun buildAppOpenFactory(bundle: Bundle?): AppOpenAdsFactory {
        val configuration = SimpleAdsConfiguration(
            nickname = NICKNAME_ADMOB_NORMAL,
            adSdk = AdSdkNetwork.ADMOB,
            adUnitId = bundle?.getString(application.getString(R.string.manifest_key_pub_admob_app_open)) ?: ""
        )

        return DefaultAppOpenAdsFactory(config = configuration)
    }

    /**
     * There are two AdMob configurations, each with its own Amazon slot group. The lambda enables
     * AppHarbr only when it is turned on and the current params have checkBanners set. Collapsible
     * mode is off here.
     */
    private fun buildBannerFactory(bundle: Bundle?): BannerFactory {
        val configurations = listOf(
            BannerAdsConfiguration(
                nickname = NICKNAME_ADMOB_PREMIUM,
                amazonSlotGroupId = "Tordato_SlotGroup_Banners_Premium",
                adSdk = AdSdkNetwork.ADMOB,
                adUnitId = bundle?.getString(application.getString(R.string.manifest_key_pub_admob_banner_premium)) ?: ""
            ),
            BannerAdsConfiguration(
                nickname = NICKNAME_ADMOB_NORMAL,
                amazonSlotGroupId = "Tordato_SlotGroup_Banners",
                adSdk = AdSdkNetwork.ADMOB,
                adUnitId = bundle?.getString(application.getString(R.string.manifest_key_pub_admob_banner)) ?: ""
            ),
        )

        val priorities = BANNER_PRIORITIES
        return DefaultBannerFactory(
            configurations = configurations,
            defaultNetworksOrder = priorities,
            enableAppHarbr = { if (canInitAppHarbr) appHarbrParams!!.checkBanners else false },
            enableCollapsibleBanners = false,
        )
    }

    /**
     * This mirrors buildBannerFactory, including its slot groups, but reads the collapsible-banner
     * keys and enables collapsible mode. The factory is built even when
     * checkSupportsCollapsibleBanners is false, in which case one or both ids may be empty.
     */
    private fun buildCollapsibleBannerFactory(bundle: Bundle?): BannerFactory {
        val configurations = listOf(
            BannerAdsConfiguration(
                nickname = NICKNAME_ADMOB_PREMIUM,
                amazonSlotGroupId = "Tordato_SlotGroup_Banners_Premium",
                adSdk = AdSdkNetwork.ADMOB,
                adUnitId = bundle?.getString(application.getString(R.string.manifest_key_pub_admob_collapsible_banner_premium)) ?: ""
            ),
            BannerAdsConfiguration(
                nickname = NICKNAME_ADMOB_NORMAL,
                amazonSlotGroupId = "Tordato_SlotGroup_Banners",
                adSdk = AdSdkNetwork.ADMOB,
                adUnitId = bundle?.getString(application.getString(R.string.manifest_key_pub_admob_collapsible_banner)) ?: ""
            ),
        )

        val priorities = BANNER_PRIORITIES
        return DefaultBannerFactory(
            configurations = configurations,
            defaultNetworksOrder = priorities,
            enableAppHarbr = { if (canInitAppHarbr) appHarbrParams!!.checkBanners else false },
            enableCollapsibleBanners = true,
        )
    }

    /**
     * Both ids must be present and non-blank. For example, premium "x" with a normal value of "  "
     * gives false, and a null bundle gives false right away.
     */
    private fun checkSupportsCollapsibleBanners(metadataBundle: Bundle?): Boolean {
        if (metadataBundle == null) return false

        val premiumId = metadataBundle.getString(application
            .getString(R.string.manifest_key_pub_admob_collapsible_banner_premium))
        val normalId = metadataBundle.getString(application
            .getString(R.string.manifest_key_pub_admob_collapsible_banner))

        return premiumId != null && !premiumId.isBlank() &&
                normalId != null && !normalId.isBlank()
    }

    /**
     * Only the normal configuration carries an Amazon slot id. Unlike the banners, AppHarbr here
     * depends on the enable flag alone and ignores the params.
     */
    private fun buildInterstitialFactory(bundle: Bundle?): InterstitialFactory {
        val configurations = listOf(
            InterstitialAdsConfiguration(
                nickname = NICKNAME_ADMOB_PREMIUM,
                adSdk = AdSdkNetwork.ADMOB,
                adUnitId = bundle?.getString(application
                    .getString(R.string.manifest_key_pub_admob_interstitial_premium)) ?: "",
                amazonSlotId = null
            ),
            InterstitialAdsConfiguration(
                nickname = NICKNAME_ADMOB_NORMAL,
                adSdk = AdSdkNetwork.ADMOB,
                adUnitId = bundle?.getString(application
                    .getString(R.string.manifest_key_pub_admob_interstitial)) ?: "",
                amazonSlotId = AmazonAdsInitializer.SLOT_ID_INTERSTITIAL
            )
        )
        // With this default order, the premium nickname comes before the normal one.
        val priorities = INTERSTITIAL_PRIORITIES

        return DefaultInterstitialFactory(
            configurations = configurations,
            defaultNetworksOrder = priorities,
            enableAppHarbr = { canInitAppHarbr },
        )
    }

    /**
     * Both configurations use a fixed 300x250 custom size and no Amazon slot group. AppHarbr is
     * governed by checkMrecBanners rather than checkBanners.
     */
    private fun buildMrecBannerFactory(bundle: Bundle?): BannerFactory {
        val configurations = listOf(
            BannerAdsConfiguration(
                nickname = NICKNAME_ADMOB_PREMIUM,
                amazonSlotGroupId = null,
                adSdk = AdSdkNetwork.ADMOB,
                customSize = BannerAdsConfiguration.CustomSize(300, 250),
                adUnitId = bundle?.getString(application
                    .getString(R.string.manifest_key_pub_admob_mrec_banner_premium)) ?: ""
            ),
            BannerAdsConfiguration(
                nickname = NICKNAME_ADMOB_NORMAL,
                amazonSlotGroupId = null,
                adSdk = AdSdkNetwork.ADMOB,
                customSize = BannerAdsConfiguration.CustomSize(300, 250),
                adUnitId = bundle?.getString(application
                    .getString(R.string.manifest_key_pub_admob_mrec_banner)) ?: ""
            ),
        )

        val priorities = BANNER_PRIORITIES
        return DefaultBannerFactory(
            configurations = configurations,
            defaultNetworksOrder = priorities,
            enableAppHarbr = { if (canInitAppHarbr) appHarbrParams!!.checkMrecBanners else false },
            enableCollapsibleBanners = false,
        )
    }

    /**
     * This default order applies until updateRemoteConfig assigns currentNetworksOrder on this
     * factory. As with interstitials, AppHarbr depends only on the enable flag.
     */
    private fun buildNativeAdsFactory(bundle: Bundle?): NativeAdsFactory {
        val configurations = listOf(
            SimpleAdsConfiguration(
                nickname = NICKNAME_ADMOB_PREMIUM,
                adSdk = AdSdkNetwork.ADMOB,
                adUnitId = bundle?.getString(application
                    .getString(R.string.manifest_key_pub_admob_native_premium)) ?: ""
            ),
            SimpleAdsConfiguration(
                nickname = NICKNAME_ADMOB_NORMAL,
                adSdk = AdSdkNetwork.ADMOB,
                adUnitId = bundle?.getString(application
                    .getString(R.string.manifest_key_pub_admob_native)) ?: ""
            ),
        )

        // The native factory starts from the same premium-first order as the other factories.
        val priorities = NATIVE_PRIORITIES
        return DefaultNativeAdsFactory(
            configurations = configurations,
            defaultNetworksOrder = priorities,
            enableAppHarbr = { canInitAppHarbr },
        )
    }

    /**
     * A value from the remote server or from the in-app defaults is parsed. If parsing returns
     * null, DEFAULT is used. A static-source value, meaning the key is not set anywhere, also
     * yields DEFAULT.
     */
    private fun getAppHarbrParams(): AppHarbrParams {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val value = remoteConfig.getValue("APPHARBR_PARAMS")
        return when (value.source) {
            FirebaseRemoteConfig.VALUE_SOURCE_REMOTE,
            FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT -> AppHarbrParams.parse(value.asString()) ?: AppHarbrParams.DEFAULT
            else -> AppHarbrParams.DEFAULT
        }
    }

    /**
     * The same source check applies as in getAppHarbrParams. A key with no remote or default value
     * counts as false instead of being converted to a boolean.
     */
    private fun getEnableAppHarbr(): Boolean {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val value = remoteConfig.getValue("ENABLE_APPHARBR")
        return when (value.source) {
            FirebaseRemoteConfig.VALUE_SOURCE_REMOTE,
            FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT -> value.asBoolean()
            else -> false
        }
    }

    /**
     * The nicknames link each configuration to its place in the priority lists, and the remote
     * native order uses the same names.
     */
    private companion object {

        @Deprecated("")
        const val NICKNAME_ADMOB_NORMAL = "admob"
        @Deprecated("")
        const val NICKNAME_ADMOB_PREMIUM = "admob_premium"

        /**
         * All three priority lists hold the same two nicknames in the same order, premium first.
         */
        val INTERSTITIAL_PRIORITIES: List<String> = listOf(
            NICKNAME_ADMOB_PREMIUM, NICKNAME_ADMOB_NORMAL
        )

        val BANNER_PRIORITIES: List<String> = listOf(
            NICKNAME_ADMOB_PREMIUM, NICKNAME_ADMOB_NORMAL
        )

        val NATIVE_PRIORITIES: List<String> = listOf(
            NICKNAME_ADMOB_PREMIUM, NICKNAME_ADMOB_NORMAL
        )
    }
}
