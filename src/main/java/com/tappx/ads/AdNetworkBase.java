package com.tappx.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The SDK's built-in icons. Each is a plain placeholder shape: a white ring for sound on, a grey
 * ring for sound off and a red dot for close.
 */
public enum AdNetworkBase {
    CLOSE_ICON(Color.rgb(220, 40, 40), true),
    AUDIO_ON(Color.WHITE, false),
    AUDIO_OFF(Color.GRAY, false);

    private final int color;
    private final boolean filled;

    AdNetworkBase(int color, boolean filled) {
        this.color = color;
        this.filled = filled;
    }

    /**
     * A new drawable on each call, so callers may mutate and tint it.
     */
    public Drawable getDrawable(Context context) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        int size = DimensionUtils.dpToPx(24.0f, context);
        shape.setSize(size, size);
        if (filled) {
            shape.setColor(color);
        } else {
            shape.setColor(Color.TRANSPARENT);
            shape.setStroke(DimensionUtils.dpToPx(3.0f, context), color);
        }
        return shape;
    }

    public static final class Drawables {

        private Drawables() {
        }

        public static Drawable audioOn(Context context) {
            return AUDIO_ON.getDrawable(context);
        }

        public static Drawable audioOff(Context context) {
            return AUDIO_OFF.getDrawable(context);
        }
    }
}
