/*
 * Registers the app with the Amazon ads SDK once a non-empty app key is given. Logging and test
 * mode follow the app's debuggable flag, geolocation is turned on, and the ad network is set to
 * AdMob. A banner slot group is added only for each non-empty slot id, as a single 320x50 slot.
 * The interstitial slot id is stored for callers to read later. The consent methods accept their
 * arguments and change nothing.
 */
package com.garlano.coreprovider.ads.networks.amazon

import android.app.Application
import android.content.pm.ApplicationInfo
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdSize
import com.garlano.coreprovider.consent.model.CmpConsentResult
import java.util.Collections

object AmazonAdsInitializer {

    const val SLOT_GROUP_BANNER = "Tordato_SlotGroup_Banners"
    const val SLOT_GROUP_BANNER_PREMIUM = "Tordato_SlotGroup_Banners_Premium"

    /**
     * Empty until init runs with a non-empty app key, and only init sets it, to whatever id is
     * passed, even an empty one.
     */
    var SLOT_ID_INTERSTITIAL = ""
        private set

    data class SlotInfo(val width: Int, val height: Int, val slotId: String)

    private fun createSlotGroup(groupName: String, slotInfos: List<SlotInfo>): AdRegistration.SlotGroup {
        return AdRegistration.SlotGroup(groupName).apply {
            for (slotInfo in slotInfos) {
                addSlot(DTBAdSize(slotInfo.width, slotInfo.height, slotInfo.slotId))
            }
        }
    }

    private fun initBannerSlotGroups(premiumSlotId: String, normalSlotId: String) {
        // Banners
        if (premiumSlotId.isNotEmpty()) {
            // The premium group is added before the normal one, and an empty id skips only its own
            // group, so one, both or neither group may be registered.
            AdRegistration.addSlotGroup(createSlotGroup(SLOT_GROUP_BANNER_PREMIUM, Collections.singletonList(SlotInfo(320, 50, premiumSlotId))))
        }
        if (normalSlotId.isNotEmpty()) {
            AdRegistration.addSlotGroup(createSlotGroup(SLOT_GROUP_BANNER, Collections.singletonList(SlotInfo(320, 50, normalSlotId))))
        }
    }

    private fun initInterstitialSlot(interstitialSlotId: String) {
        SLOT_ID_INTERSTITIAL = interstitialSlotId
    }

    fun updateLegacyConsent(allowPersonalized: Boolean) {
        // NOT SUPPORTED
    }

    fun updateGdprConsent() {
        // NOT SUPPORTED
    }

    fun updateCmpConsent(result: CmpConsentResult) = updateGdprConsent()

    private fun Application.isDebuggable(): Boolean {
        // Masks the application flags with the debuggable bit, so any non-zero result marks a
        // debuggable build and turns logging and testing on only there.
        return 0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
    }

    fun init(application: Application, appKey: String, bannerPremiumSlotId: String, bannerSlotId: String, interstitialSlotId: String) {
        // With an empty key nothing is registered, and SLOT_ID_INTERSTITIAL keeps its earlier
        // value.
        if (appKey.isEmpty()) {
            return
        }

        val isDebuggable = application.isDebuggable()
        AdRegistration.enableLogging(isDebuggable)
        AdRegistration.enableTesting(isDebuggable)

        AdRegistration.getInstance(appKey, application)
        AdRegistration.useGeoLocation(true)
        AdRegistration.setAdNetworkInfo(DTBAdNetworkInfo(DTBAdNetwork.ADMOB))

        initBannerSlotGroups(bannerPremiumSlotId, bannerSlotId)
        initInterstitialSlot(interstitialSlotId)
    }
}
