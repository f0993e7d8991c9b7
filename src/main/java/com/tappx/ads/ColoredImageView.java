package com.tappx.ads;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * An image view whose icon is tinted with one colour.
 */
public class ColoredImageView extends ImageView {

    public ColoredImageView(Context context) {
        super(context);
    }

    public void setColor(int color) {
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
