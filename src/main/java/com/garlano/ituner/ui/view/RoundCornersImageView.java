/*
 * onDraw clips the canvas to a rounded rectangle over the whole view before the ImageView draws,
 * and restores it afterwards; the two constructors that take attributes read the radius once
 * through init.
 */
package com.garlano.ituner.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garlano.itunerlib.R;

/**
 * Image view whose content is clipped to a rectangle with rounded corners; the radius is the
 * RoundedCornersView corner_radius attribute (0, square corners, when unset).
 */
public class RoundCornersImageView extends ImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;

    /**
     * Skips init, so a view made from code keeps radius 0 and draws unclipped.
     */
    public RoundCornersImageView(Context context) {
        super(context);
    }

    public RoundCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundCornersImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornersView);
        // Read in whole pixels, rounded from the dimension.
        cornerRadius = a.getDimensionPixelSize(R.styleable.RoundedCornersView_corner_radius, 0);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        // Saving and restoring keeps the clip from reaching whatever the canvas draws after this
        // view.
        int count = canvas.save();
        // The path and rectangle are reused on every draw instead of allocated.
        clipPath.reset();
        // Covers the full view, padding included.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }
}
