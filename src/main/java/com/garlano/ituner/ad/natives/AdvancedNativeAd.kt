/*
 * Shows a native ad inside this frame, with a random in-house promotion as a placeholder until a
 * network ad arrives. startLoading clears earlier work, inflates the placeholder and marks the
 * view as loading. If AdManager has no wrapper yet, it registers a consent listener; otherwise it
 * requests an ad at once. The request runs on the io scheduler and its callbacks run on the main
 * thread. Success swaps the placeholder for the network view; failure or no fill keeps the
 * placeholder. isLoading and didLoadSuccessfully decide canReload and whether a load resumes when
 * the view is reattached.
 */
package com.garlano.ituner.ad.natives

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes

import com.garlano.coreprovider.ads.natives.NativeAdRequest
import com.garlano.coreprovider.ads.natives.NativeWrapper
import com.garlano.coreprovider.ads.natives.data.NativeAdViewInflater
import com.garlano.coreprovider.consent.listeners.AdsConsentListener
import com.garlano.coreprovider.consent.model.CmpConsentResult
import com.garlano.ituner.MyApplication
import com.garlano.ituner.ad.AdManager
import com.garlano.itunerlib.R
import com.squareup.picasso.Picasso

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.UUID

import timber.log.Timber

class AdvancedNativeAd : FrameLayout {

    /**
     * Serves as the identity behind hashCode; it is fixed for each instance, so the hash stays
     * stable while equals remains reference equality.
     */
    private val adId = UUID.randomUUID().mostSignificantBits and 0x7FFF_FFFF_FFFF_FFFF // a number always >= 0L
    private val compositeDisposable = CompositeDisposable()
    private var isLoading = false
    private var didLoadSuccessfully = false
    private var cmpListener: AdsConsentListener? = null

    /**
     * Read each time an inflater is built, so a change takes effect on the next startLoading. The
     * layout is expected to hold the ids passed in createNativeViewInflater.
     */
    private var layoutResource = R.layout.native_ad

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attributeSet, defStyleAttr, defStyleRes)

    fun setLayoutResource(@LayoutRes layoutResource: Int) {
        this.layoutResource = layoutResource
    }

    /**
     * The same inflater layout serves both the network ad request and the in-house placeholder, so
     * both fill the same headline, icon and call-to-action views.
     */
    private fun createNativeViewInflater(): NativeAdViewInflater {
        return NativeAdViewInflater(
                layoutResource, R.id.ad_icon_container, R.id.appinstall_app_icon,
                R.id.ad_media_view_container, R.id.appinstall_headline,
                R.id.appinstall_call_to_action, R.id.appinstall_price
        )
    }

    /**
     * Looks through the current children, so it only finds an overlay that the inflated ad layout
     * itself contains.
     */
    private fun hideLoadingOverlay() {
        findViewById<View>(R.id.loading_overlay)?.visibility = View.GONE
    }

    private fun onAdLoaded(): Consumer<NativeAdRequest.LoadSuccess> {
        return Consumer {
            Timber.d("Native ad SUCCESS")
            isLoading = false
            didLoadSuccessfully = true
            // Drops the in-house placeholder so that only the network ad view remains, sized to
            // fill this frame.
            removeAllViews()
            val adMobLayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(it.nativeRootView, adMobLayoutParams)
            hideLoadingOverlay()
        }
    }

    private fun onAdWaterfallException(): Consumer<Throwable> {
        return Consumer {
            Timber.e(it, "Native ad waterfall exception: $it")
            // Errors include a ClassCastException from the cast in makeAdRequest when the emitted
            // item is not a LoadSuccess.
            adNotLoaded()
        }
    }

    /**
     * Runs on completion of the request stream and is logged as no fill.
     */
    private fun onAdWaterfallNoFill(): Action {
        return Action {
            Timber.d("Native ad NO FILL")
            adNotLoaded()
        }
    }

    /**
     * Leaves the in-house placeholder in place and clears both flags, so canReload returns true
     * again.
     */
    private fun adNotLoaded() {
        hideLoadingOverlay()
        isLoading = false
        didLoadSuccessfully = false
    }

    private fun makeAdRequest(nativeWrapper: NativeWrapper) {
        val viewInflater = createNativeViewInflater()
        // The consent flag is read when the request is made, so a consent change only affects
        // later requests.
        val nonPersonalizedAds = MyApplication.instance.adsConsent.flagNonPersonalizedAds()
        val outService = nativeWrapper.loadAd(context, nonPersonalizedAds, viewInflater).cast(NativeAdRequest.LoadSuccess::class.java)

        // Tracked in compositeDisposable so that startLoading and onDestroy can cancel it, and so
        // that a nonzero size() tells onAttachedToWindow a request has already been made.
        compositeDisposable.add(
                outService.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(onAdLoaded(), onAdWaterfallException(), onAdWaterfallNoFill())
        )
    }

    override fun hashCode(): Int {
        return adId.hashCode()
    }

    private fun populateWithRandomInHouse() {
        // Inflated with attachToRoot false and then added by hand after removeAllViews, so at most
        // one placeholder is ever a child.
        val bindings = createNativeViewInflater().inflate(LayoutInflater.from(context), this, false)
        val ihn = InHouseNative.random()
        bindings.headlineView?.text = ihn.name
        bindings.callToActionView?.let { callToActionView ->
            if (callToActionView is Button) {
                callToActionView.text = "INSTALL"
            }
            // A non-clickable call-to-action button lets the tap fall through to the root listener
            // below, which opens the promotion's link.
            callToActionView.isClickable = false
        }
        bindings.iconView?.let { iconView ->
            iconView.setImageResource(0)
            Picasso.get().load(ihn.iconRes).into(iconView)
        }
        removeAllViews()
        addView(bindings.root)

        bindings.root.setOnClickListener {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(ihn.url)
                })
            } catch (_: Throwable) {
            }
        }
    }

    private fun removeCmpListener() {
        // Returns early when no listener is registered. The field is cleared before the listener
        // is unregistered, so repeated calls do nothing.
        val listener = cmpListener ?: return
        cmpListener = null
        MyApplication.instance.adsConsent.removeConsentListener(listener)
    }

    private fun waitForConsent() {
        val listener = object : AdsConsentListener {
            override fun onCmpConsentChanged(triggeredByUser: Boolean, result: CmpConsentResult) {
                // Reacts only to the first consent change. If AdManager still has no wrapper, no
                // request is made and isLoading stays true.
                removeCmpListener()
                val nativeWrapper = AdManager.nativeWrapper ?: return
                makeAdRequest(nativeWrapper)
            }

            override fun onConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean) {
            }
        }

        // Drops any earlier listener first, so this view never has more than one listener
        // registered.
        removeCmpListener()
        cmpListener = listener
        MyApplication.instance.adsConsent.addConsentListener(listener)
    }

    fun startLoading() {
        if (context == null) {
            Timber.e("context and parent view must not be null!")
            return
        }

        // Cancels any earlier request so that a late result cannot replace the new placeholder.
        compositeDisposable.clear()
        removeAllViews()
        populateWithRandomInHouse() // populates ad in case we don't have anything to load
        isLoading = true

        val nativeWrapper = AdManager.nativeWrapper
        if (nativeWrapper == null) {
            waitForConsent()
            return
        }
        makeAdRequest(nativeWrapper)
    }

    fun canReload(): Boolean {
        return !isLoading && !didLoadSuccessfully
    }

    fun onDestroy() {
        compositeDisposable.clear()
        removeCmpListener()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching drops only the consent listener; a request that is already subscribed keeps
        // running.
        removeCmpListener()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A load still waiting for consent when the view was detached resumes here.
        if (isLoading && cmpListener == null && compositeDisposable.size() == 0) {
            val nativeWrapper = AdManager.nativeWrapper
            if (nativeWrapper == null) waitForConsent() else makeAdRequest(nativeWrapper)
        }
    }

    class InHouseNative(
            val name: String,
            val description: String,
            val url: String,
            @DrawableRes val iconRes : Int
    ) {

        companion object {

            private val IN_HOUSE_ADS = arrayOf(
                    InHouseNative("Solitaire",
                            "Challenging and addictive card game.",
                            "https://play.google.com/store/apps/details?id=solitaire.card.game.free",
                            R.drawable.in_house_solitaire
                    ),

                    InHouseNative("Word Search",
                            "Can you find the missing words?",
                            "https://play.google.com/store/apps/details?id=word.find",
                            R.drawable.in_house_word
                    ),

                    InHouseNative("myTuner Radio Free",
                            "More than 180 countries and 30 000 radio stations available in this app",
                            "https://play.google.com/store/apps/details?id=com.example.radiofree",
                            R.drawable.mytuner
                    )
            )

            /**
             * Picks one of the three entries uniformly at random on each call.
             */
            fun random(): InHouseNative {
                return IN_HOUSE_ADS.random()
            }
        }
    }

}
