package com.garlano.android.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

private const val DEFAULT_FADE_MS = 300L

// --- Visibility ---

/** Sets view visibility to VISIBLE. */
fun View.visible() { visibility = View.VISIBLE }

/** Sets view visibility to INVISIBLE. */
fun View.invisible() { visibility = View.INVISIBLE }

/** Sets view visibility to GONE. */
fun View.gone() { visibility = View.GONE }

// --- Fade Animations ---

/**
 * Fades a view to fully opaque, starting from fully transparent.
 * @param durationMs Animation duration in milliseconds.
 * @param andThen   Optional action to run after the fade-in animation has finished.
 */
fun View.fadeIn(durationMs: Long = DEFAULT_FADE_MS, andThen: Runnable? = null) {
    // Alpha is reset to 0 before the view is shown, so it never flashes at its old opacity. A fade
    // started on a half-visible view therefore restarts from fully transparent.
    alpha = 0f
    visible()
    animate()
        .alpha(1f)
        .setDuration(durationMs)
        .setStartDelay(0L)
        .withEndAction(andThen)
}

/**
 * Fades a view to fully transparent, starting from fully opaque.
 * The view is set to [View.GONE] when the animation completes.
 * @param durationMs Animation duration in milliseconds.
 * @param startDelayMs Delay before starting the animation.
 * @param andThen Optional action to run after the fade-out animation has finished.
 */
fun View.fadeOut(
    durationMs: Long = DEFAULT_FADE_MS,
    startDelayMs: Long = 0L,
    andThen: Runnable? = null
) {
    // Alpha is forced to 1 first, so a view that is already partly faded jumps to fully opaque
    // before fading out again.
    alpha = 1f
    animate()
        .alpha(0f)
        .setDuration(durationMs)
        .setStartDelay(startDelayMs)
        .withEndAction {
            // GONE is set only when the animation ends, so the view keeps its layout space while
            // it fades. The caller's action runs after that change.
            gone()
            andThen?.run()
        }
}

// --- Group Animations (ConstraintLayout) ---

/**
 * Fades in all views referenced by this Group.
 * @param constraintLayout The ConstraintLayout containing the Group.
 * @param durationMs Animation duration in milliseconds.
 * @param andThen Optional action to run after the **last** view has finished animating.
 */
fun Group.fadeIn(
    constraintLayout: ConstraintLayout,
    durationMs: Long = DEFAULT_FADE_MS,
    andThen: Runnable? = null
) {
    // Views are resolved through the parent layout because a Group holds only ids. An empty Group
    // returns early, and then andThen never runs.
    val views = referencedIds.map { constraintLayout.getViewById(it) }
    if (views.isEmpty()) return
    views.forEachIndexed { i, v ->
        val action = if (i == views.lastIndex) andThen else null
        v.fadeIn(durationMs, action)
    }
}

/**
 * Fades out all views referenced by this Group.
 * @param constraintLayout The ConstraintLayout containing the Group.
 * @param durationMs Animation duration in milliseconds.
 * @param startDelayMs Delay before starting the animation.
 * @param andThen Optional action to run after the **last** view has finished animating.
 */
fun Group.fadeOut(
    constraintLayout: ConstraintLayout,
    durationMs: Long = DEFAULT_FADE_MS,
    startDelayMs: Long = 0L,
    andThen: Runnable? = null
) {
    val views = referencedIds.map { constraintLayout.getViewById(it) }
    if (views.isEmpty()) return
    views.forEachIndexed { i, v ->
        val action = if (i == views.lastIndex) andThen else null
        v.fadeOut(durationMs, startDelayMs, action)
    }
}

/**
 * This stops the animation of each view referenced by the Group. The Group itself is not touched.
 */
fun Group.clearAnimation(constraintLayout: ConstraintLayout) {
    val views = referencedIds.map { constraintLayout.getViewById(it) }
    if (views.isEmpty()) return
    views.forEach { v -> v.clearAnimation() }
}

/**
 * Crossfades between this [View] and another [View] by fading out this view
 * and simultaneously fading in the [otherView].
 */
fun View.crossfadeWith(
    otherView: View,
    durationMs: Long = DEFAULT_FADE_MS,
    andThen: Runnable? = null
) {
    animate()
        .alpha(0f)
        .setDuration(durationMs)
        .setUpdateListener(null)
        .withEndAction {
            // This runs once the fade-out has ended, so the view is seen fading before it becomes
            // GONE.
            gone()
        }

    otherView.alpha = 0f
    otherView.visible()

    otherView.animate()
        .alpha(1f)
        .setDuration(durationMs)
        .setUpdateListener {
            // This runs on every frame and keeps otherView VISIBLE for the whole fade-in.
            otherView.visible()
        }
        .withEndAction(andThen)
}

/**
 * Crossfades between this Group and another Group by fading out this group's views
 * and simultaneously fading in the [otherGroup].
 * @param constraintLayout The [ConstraintLayout] containing the Group.
 * @param otherGroup The [Group] that will be animated in.
 * @param durationMs Animation duration in milliseconds.
 * @param andThen    Optional action to run after the **other group's** last view has finished fading in.
 */
fun Group.crossfadeWithGroup(
    constraintLayout: ConstraintLayout,
    otherGroup: Group,
    durationMs: Long = DEFAULT_FADE_MS,
    andThen: Runnable? = null
) {
    val views = referencedIds.map { constraintLayout.getViewById(it) }
    val otherViews = otherGroup.referencedIds.map { constraintLayout.getViewById(it) }

    // Fade-outs get no end action, so andThen depends only on the other group's last fade-in. If
    // otherGroup is empty, andThen never runs.
    views.forEach { view ->
        view.fadeOut(durationMs = durationMs)
    }
    otherViews.forEachIndexed { i, otherView ->
        val action = if (i == otherViews.lastIndex) andThen else null
        otherView.fadeIn(durationMs, action)
    }
}

// --- Inflation ---

/** Convenience helper to get a [LayoutInflater] from a [ViewGroup]'s context. */
val ViewGroup.inflater: LayoutInflater
    get() = LayoutInflater.from(context)
