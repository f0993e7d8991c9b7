package com.tappx.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The close button of a full-screen video: a filled circle, darker while pressed.
 */
public enum CloseButtonImage {
    INTERSTITIAL_CLOSE_BUTTON_NORMAL(Color.argb(160, 0, 0, 0)),
    INTERSTITIAL_CLOSE_BUTTON_PRESSED(Color.argb(230, 0, 0, 0));

    private final int color;

    CloseButtonImage(int color) {
        this.color = color;
    }

    public Drawable getDrawable(Context context) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        shape.setStroke(DimensionUtils.dpToPx(2.0f, context), Color.WHITE);
        return shape;
    }
}
