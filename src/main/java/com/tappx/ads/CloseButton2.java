package com.tappx.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view class representing a close button with customizable color and click behavior.
 * Extends DelayedImageView to handle delayed image display.
 *
 * @see com.tappx.ads.DelayedImageView
 * @see CloseButton2.ClickListener
 */
public class CloseButton2 extends DelayedImageView {

    private Drawable icon;
    private CloseButton2.ClickListener listener;

    /**
     * Constructor to create an instance of the CloseButton2.
     *
     * @param context The context used for initializing the CloseButton2.
     * @see #setColor(int)
     */
    public CloseButton2(Context context) {
        // The superclass constructor has already set the round background. This call sets icon,
        // which setColor needs, so setColor fails before it runs.
        super(context);
        initBackground();
    }

    /**
     * Sets the color of the CloseButton2's icon.
     *
     * @param color The color to be applied to the CloseButton2 icon.
     * @see #setListener(ClickListener)
     */
    @Override
    public void setColor(int color) {
        // SRC_IN replaces the icon's colors but keeps its alpha, so the shape stays the same.
        icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Sets the click listener for the CloseButton2.
     *
     * @param listener The ClickListener to be set.
     *                 If null, no action will be taken on click.
     * @see #setColor(int)
     */
    public void setListener(CloseButton2.ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Handles touch events on the CloseButton2.
     *
     * @param v     The View that the touch event has been dispatched to.
     * @param event The MotionEvent object containing full information.
     * @return always true, the event is consumed.
     */
    private boolean onTouch(View v, MotionEvent event) {
        // Fires once per gesture, on release. Returning true consumes every event, so the view's
        // own click handling never sees them.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onTap();
        }
        return true;
    }

    /**
     * Initializes the icon, padding and touch handling of the CloseButton2.
     */
    private void initBackground() {
        // mutate keeps the color filter from changing other users of the same drawable.
        this.icon = AdNetworkBase.CLOSE_ICON.getDrawable(getContext()).mutate();
            setColor(Color.WHITE);
            setImageDrawable(icon);
            int padding = DimensionUtils.dpToPx(6.0F, this.getContext());
            // Equal padding on all sides keeps the icon centered within the circular background.
            setPadding(padding, padding, padding, padding);
            setOnTouchListener((v, event) -> onTouch(v, event));
        }

    /**
     * Interface for handling click events on the CloseButton2.
     */
    public interface ClickListener {

        void onTap();

    }

}
