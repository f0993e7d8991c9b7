package p.haeg.mediation

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.mediators.admob.rewarded.AHAdMobRewardedAd
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RewardedAdFactoryTest {

    private class StandInRewardedAd : RewardedAd() {
        var callback: FullScreenContentCallback? = null
        override fun getAdUnitId() = "unit-r"
        override fun getResponseInfo() = ResponseInfo(null, emptyList())
        override fun getRewardItem(): RewardItem? = null
        override fun getFullScreenContentCallback() = callback
        override fun setFullScreenContentCallback(callback: FullScreenContentCallback?) { this.callback = callback }
        override fun show(activity: Activity?, listener: OnUserEarnedRewardListener?) {}
    }

    @Test
    fun admobRewardedNeedsTheAppsCallbackWhichHearsTheLoadAfterTheHolderHoldsTheAd() {
        val holder = AHAdMobRewardedAd()
        val noListener = runCatching { RewardedAdFactory.createRewardedAd(MediationParams(AdSdk.ADMOB, holder, null, null, null, null)) }
        assertTrue(noListener.exceptionOrNull() is AdFormatException)

        val appsFullScreen = object : FullScreenContentCallback() {}
        var heard: RewardedAd? = null
        val appsLoad = object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                heard = ad
                ad.fullScreenContentCallback = appsFullScreen
            }
            override fun onAdFailedToLoad(error: LoadAdError) {}
        }
        val wrapper = RewardedAdFactory.createRewardedAd(MediationParams(AdSdk.ADMOB, holder, null, appsLoad, null, null)) as RewardedAdWrapper2

        val ad = StandInRewardedAd()
        (wrapper.getAdObject() as RewardedAdLoadCallback).onAdLoaded(ad)
        assertSame(ad, holder.adMobRewardedAd)
        val deadline = System.currentTimeMillis() + 10_000
        while (heard == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertSame(ad, heard)
        // The app's own full-screen callback, set in its onAdLoaded, is the one the wrapper forwards to.
        assertSame(appsFullScreen, wrapper.fullScreenCallback)
    }
}
