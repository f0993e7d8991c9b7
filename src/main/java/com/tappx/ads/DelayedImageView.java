package com.tappx.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

/**
 * Custom ImageView that supports delaying the display of content.
 * This class extends ImageView to provide a delayed display feature.
 *
 * @see ImageView
 */
public abstract class DelayedImageView extends ImageView {

    private boolean hidden = false;
    private long showTime;
    private GradientDrawable background;

    /**
     * Constructor to create an instance of the DelayedImageView.
     *
     * @param context The context used for initializing the DelayedImageView.
     * @see #setShowDelayInMillis(long)
     */
    public DelayedImageView(Context context) {
        super(context);
        // mutate keeps color and corner-radius changes from affecting other users of the same
        // drawable state.
        this.background = ((GradientDrawable) (new GradientDrawable()).mutate());
        this.initBackground();
    }

    /**
     * Sets the color to be applied to the content.
     *
     * @param color The color to be applied.
     */
    public abstract void setColor(int color);

    /**
     * Converts a hex color string to an integer color value and applies it to the content.
     *
     * @param hexColor The hex color string to be converted and applied.
     *                 If null, no action will be taken.
     * @see #setColor(int)
     */
    public void setHexColor(String hexColor) {
        // Null and unparsable strings are ignored, and the current color stays.
        if (hexColor == null) {
            return;
        }
        try {
            setColor(Color.parseColor(hexColor));
        } catch (Exception e) {
            // Ignore invalid hex color strings
        }
    }

    /**
     * Hides the content until the given time is passed.
     *
     * @param showTime The time after which the content is shown.
     *                 If set to a non-positive value, no delay will be applied.
     * @see #isDelayed(long)
     */
    public void setShowDelayInMillis(long showTime) {
        // showTime is a threshold compared with the time passed to isDelayed, not a duration. A
        // non-positive value leaves visibility and any earlier threshold unchanged.
        if (showTime <= 0) {
            return;
        }

        // GONE also removes the view from layout while it waits.
        setVisible(false);
        this.showTime = showTime;
    }

    /**
     * Checks if the content is still delayed at the given time, showing it once the delay has passed.
     *
     * @param time The time to check against.
     * @return true if the content is delayed; false otherwise.
     */
    public boolean isDelayed(long time) {
        if (showTime <= 0) {
            return false;
        }

        // The comparison is strict, so a time equal to showTime still counts as delayed.
        // Afterwards showTime is kept, so later calls return false and set VISIBLE again.
        if (time > showTime) {
            setVisible(true);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Cancels the delay for displaying the content.
     *
     * @see #isDelayed(long)
     */
    public void cancelDelay() {
        // isDelayed then returns false without touching visibility. A view hidden by
        // setShowDelayInMillis stays GONE until setVisible(true).
        this.showTime = -1;
    }

    /**
     * Sets the visibility of the content.
     *
     * @param visible true to make the content visible; false to hide it.
     */
    public void setVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        setVisibility(visibility);
    }

    /**
     * Initializes the background of the content.
     */
    private void initBackground() {
        int color = UiColors.BACKGROUND;
        this.background.setColor(color);
        setBackground(this.background);
    }

    /**
     * Retrieves the current time.
     *
     * @return The current time in milliseconds.
     */
    private long getCurrentTime() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // Half the width makes a square view circular. For example, width 48 gives radius 24.
            // It is recomputed only when the bounds change.
            float radius = (float) getWidth() / 2;
            background.setCornerRadius(radius);
        }
    }

}
