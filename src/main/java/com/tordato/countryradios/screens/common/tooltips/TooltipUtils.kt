/*
 * Shows a Balloon tooltip below a target view, with a dimmed overlay that leaves the target itself
 * tappable. The builder sets the look, the overlay and optional once-only persistence, and turns
 * off the library's own dismissal. The listeners then route clicks on the balloon body and taps on
 * the target to the caller's callback before dismissing. A touch interceptor on the overlay window
 * hit-tests each event against the target's visible rectangle. After showing, the balloon content
 * and overlay views are passed to FSWrapper.unmask.
 */
package com.tordato.countryradios.screens.common.tooltips

import android.content.Context
import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.garlano.fullstory.FSWrapper
import com.tordato.radios.ma.R
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonHighlightAnimation
import com.skydoves.balloon.BalloonSizeSpec
import com.skydoves.balloon.overlay.BalloonOverlayRoundRect
import com.skydoves.balloon.radius.RadiusLayout

object TooltipUtils {

    fun showTooltipHelper(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        text: String,
        @DrawableRes icon: Int,
        target: View,
        preferenceName: String,
        onTargetClicked: (View) -> Unit,
    ) {
        val builder = Balloon.Builder(context).apply {
            setLifecycleOwner(lifecycleOwner)
            setWidth(BalloonSizeSpec.WRAP)
            setHeight(BalloonSizeSpec.WRAP)
            setPadding(10)
            setText(text)
            setTextColor(ContextCompat.getColor(context, R.color.v_best_color_dark))
            setBackgroundColor(ContextCompat.getColor(context, R.color.v_best_color_light))
            setIconDrawable(AppCompatResources.getDrawable(context, icon)?.mutate())
            setIconWidth(35)
            setIconHeight(35)
            setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            setBalloonHighlightAnimation(BalloonHighlightAnimation.SHAKE)
            balloonHighlightAnimationStartDelay = 0
            setIsVisibleOverlay(true)
            setOverlayColor(ContextCompat.getColor(context, R.color.very_black_overlay))
            setOverlayShape(BalloonOverlayRoundRect(0f, 0f))
            setOverlayPaddingColor(ContextCompat.getColor(context, R.color.v_advanced_color_highlight))
            setOverlayPadding(3f)
            // A blank name skips persistence, so the balloon appears on every call; with a name
            // and showTimes = 1, the library counts shows under that name and stops after the
            // first.
            if (preferenceName.isNotBlank()) {
                setPreferenceName(preferenceName)
                showTimes = 1
            }
            // All three auto-dismiss paths are off, so the balloon closes only through the
            // explicit listeners set after build().
            setDismissWhenOverlayClicked(false)
            // Disable the library's auto-dismiss so we can handle it manually.
            setDismissWhenTouchOutside(false)
            setFocusable(false)
            setDismissWhenClicked(false)
        }

        val tooltip = builder.build()
        // Overlay taps outside the target close the tooltip without calling onTargetClicked.
        tooltip.setOnBalloonOverlayClickListener { tooltip.dismiss() }
        // A tap on the balloon body counts as a target click too.
        tooltip.setOnBalloonClickListener { view ->
            onTargetClicked(view)
            tooltip.dismiss()
        }

        // --- Manual Target Click-Through Logic ---
        val gestureDetector = GestureDetector(target.context, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true from onDown is required, or GestureDetector drops the rest of the
            // gesture and onSingleTapUp never fires.
            override fun onDown(e: MotionEvent): Boolean = true
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                onTargetClicked(target)
                tooltip.dismiss()
                return true
            }
        })
        // Reused for every touch event and refreshed on each one, so a moved target is still
        // hit-tested correctly.
        val targetRect = Rect()
        // Touches on the target go to the gesture detector and are consumed; all others pass through.
        tooltip.overlayWindow.setTouchInterceptor { _, inputEvent ->
            target.getGlobalVisibleRect(targetRect)
            // Raw screen coordinates are compared with the global rectangle: for a target spanning
            // x 100..300 and y 500..600, a touch at (150, 550) is consumed.
            if (targetRect.contains(inputEvent.rawX.toInt(), inputEvent.rawY.toInt())) {
                gestureDetector.onTouchEvent(inputEvent)
                true
            } else {
                false
            }
        }
        tooltip.showAlignBottom(target)

        FSWrapper.unmask(tooltip.getContentView())
        // The overlay content view is nullable here, so unmask runs only when it exists.
        tooltip.overlayWindow?.contentView?.let { FSWrapper.unmask(it) }
    }
}
