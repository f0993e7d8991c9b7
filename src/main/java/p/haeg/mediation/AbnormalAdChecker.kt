/*
 * Checks that the abnormal-ad record stored for an impression holds consistent data, and logs each
 * mismatch through the inherited logger. checkAbnormalAd reads the row keyed by the impression
 * UUID from the cache database. It builds a label from the network, version, format, mediation and
 * block reasons. It then checks the network id, display time, creative, unit and pimp ids and
 * network version, plus the force-close block duration while the impression flag is on. With the
 * flag on, the first call only parks its params in the companion; resumeCheck later restores them
 * and reruns the check.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdBlockReason
import com.appharbr.sdk.engine.adformat.AdFormat
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit

class AbnormalAdChecker(var adNetworkParams: AdSession?) :
    BaseLogger() {

    companion object {
        // Params parked while the impression flag is set, checked later by resumeCheck
        var pendingParams: AdSession? = null
        /**
         * Set true by resumeCheck so that the rerun of checkAbnormalAd passes the parking branch
         * instead of parking its params again.
         */
        var pendingRetry = false
    }

    fun checkAbnormalAd(impressionUUID: String) {
        // With the flag on and no retry running, the params are stored for resumeCheck and nothing
        // else runs, not even the kill switch reset.
        if (ImpressionFlagRegistry.isEnabled()) {
            if (!pendingRetry) {
                pendingParams = adNetworkParams
                return
            }
        }
        KillSwitch.resetKillSwitch()

        if (adNetworkParams == null) {
            logError("ABNORMAL_AD -> AdNetworkParams are empty!")
            return
        }

        val mediatorData = adNetworkParams?.getMediatorData()
        // The prefix stays empty when the session has no mediator data, so later label parts start
        // the line.
        val fBLogPrefix =
            if (mediatorData == null) "" else "ABNORMAL_AD -> ${mediatorData.getAdSdk().displayName}"

        setLabel(fBLogPrefix)

        val resMediation = " Mediation[${adNetworkParams?.getMediatorData()?.getSdk()?.displayName}]"

        val abnormalAds = try {
            // The impression UUID is bound as a query argument for the placeholder, not spliced
            // into the SQL text.
            val query = SqlQuery(
                StringBuilder("SELECT * FROM ").append("abnormal_table").append(" WHERE iuuid=?"),
                arrayOf(impressionUUID)
            )
            Preferences2.getCacheManager().query(
                query,
                AbNormalAdValuesMapper()
            )
        } catch (e: Exception) {
            // Each early exit first appends the mediation tag, so the error line still names the
            // mediator.
            setLabel(getLabel() + resMediation)
            logError("Problem when querying Abnormal from DB[$e]")
            return
        }
        if (abnormalAds.isEmpty()) {
            setLabel(getLabel() + resMediation)
            logError("Abnormal is not saved in DB by impressionID[$impressionUUID]")
            return
        }
        // Duplicates are only logged; checking goes on with the first row.
        if (abnormalAds.size > 1) {
            setLabel(getLabel() + resMediation)
            logError("Abnormal is not unique in DB by impressionID[$impressionUUID] NumberOfAdsInDB[${abnormalAds.size}]")
        }
        val abnormalAd = abnormalAds.first()
        // A negative format class means none, so the ADFC tag is left out.
        val adFormattingClass =
            if (abnormalAd.getAd_format_class() >= 0) " ADFC[${abnormalAd.getAd_format_class()}]" else ""

        val adFormat = AdFormat.valueFrom(abnormalAd.getAd_format())

        setLabel(getLabel() + "[${abnormalAd.getAd_network_ver()}, $adFormat]" + adFormattingClass + resMediation)

        val ad =
            adNetworkParams?.getMediatorData()?.getAdSdk()?.id?.toInt()
        // The stored network id must equal the id of the mediator's ad SDK; a missing id also
        // counts as a mismatch.
        if (ad == null || abnormalAd.getAd_network() != ad) {
            logError("Ad network is wrong")
        }
        val resBlockReason =
            "Block Reasons[${abnormalAd.getBlocked_triggers().joinToString("|")}]"
        setLabel(getLabel() + resBlockReason + " ImpUUID[$impressionUUID]")

        if (abnormalAd.getDisplay_time() <= 0) {
            logError("Display time is empty:")
        }

        if (ImpressionFlagRegistry.isEnabled()) {
            // The flag is cleared here, so a later checkAbnormalAd call runs straight through
            // instead of parking.
            ImpressionFlagRegistry.setEnabled(false)

            if (adFormat == AdFormat.REWARDED) {
                // The reward report gets the label without its block-reason part.
                RewardVerifier.reportReward(getLabel().replace(resBlockReason, ""))
            }

            if (abnormalAd.getBlocked_triggers().isEmpty()) {
                logError("Force close happened, but block reasons are empty in abnormal Ad!")
            } else {
                try {
                    // first throws NoSuchElementException when no trigger equals the force-close
                    // id; that case is caught below.
                    abnormalAd.getBlocked_triggers()
                        .first { it.toInt() == AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD.id }
                    // Measured block length; for example block_time 35000 and display_time 5000
                    // give 30 seconds, and 30999 ms also truncates to 30.
                    val blockingSeconds =
                        TimeUnit.MILLISECONDS.toSeconds(abnormalAd.getBlock_time() - abnormalAd.getDisplay_time())

                    // Expected seconds: interstitials use f() raised to at least the minimum
                    // interstitial block time; other formats use g() with the rewarded minimum. A
                    // null SDK configuration yields null.
                    val expectedBlockUntil =
                        if (adFormat == AdFormat.INTERSTITIAL) AppHarbrManager.instance.getSdkConfiguration()
                            ?.f()
                            ?.coerceAtLeast(AppConfigHolder.instance.config.getMinInterstitialBlockTime())
                        else AppHarbrManager.instance.getSdkConfiguration()?.g()
                            ?.coerceAtLeast(AppConfigHolder.instance.config.getMinRewardedBlockTime())

                    if (expectedBlockUntil == null || blockingSeconds != expectedBlockUntil) {
                        logError("Blocking time is not correct: is[$blockingSeconds]Seconds should be[$expectedBlockUntil]")
                    }


                } catch (e: NoSuchElementException) {
                    logError("Force close happened, but block reasons does not contains[APP_EXPERIENCE_FORCE_CLOSE_AD]!")
                }
            }
        }

        if (abnormalAd.getCreative_id().isEmpty()) {
            logError("Creative ID is empty:")
        } else if (abnormalAd.getCreative_id().startsWith("AH")) {
            logError("Incorrect Creative ID [Starts with AH]:")
        }

        if (abnormalAd.getUnit_id().isEmpty()) {
            logError("Unit ID is empty:")
        }

        if (abnormalAd.getPimp_id().isEmpty()) {
            logError("Pimp ID is empty:")
        }

        if (abnormalAd.getAd_network_ver().isEmpty()) {
            logError("Ad network version is empty:")
        }

        // The checkbox line with the full label is written only when isFailed reports false.
        if (!isFailed()) logInfo(StatusIcon.CHECKBOX.icon + getLabel())
    }

    fun resumeCheck(impressionUUID: String) {
        pendingRetry = true
        pendingParams?.let {
            adNetworkParams = it
            // Runs while pendingRetry is true, then clears both companion fields so the parked
            // params are used once.
            checkAbnormalAd(impressionUUID)
            pendingRetry = false
            pendingParams = null
        }
    }
}
