/*
 * Image view that measures itself as a square by passing one incoming measure spec as both the
 * width and the height spec. The spec it copies comes from the dimension_to_use attribute or
 * setDimensionToUse, and defaults to width.
 */
package com.garlano.ituner.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.garlano.itunerlib.R;

public class SquareImageView extends RoundCornersImageView {
    public static final int DIMENSION_WIDTH = 0;
    public static final int DIMENSION_HEIGHT = 1;

    private int mDimensionToUse = DIMENSION_WIDTH;

    public SquareImageView(Context context) {
        // Skips init, so views made in code use the width until setDimensionToUse is called.
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareView);
        mDimensionToUse = a.getInt(R.styleable.SquareView_dimension_to_use, DIMENSION_WIDTH);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, with height chosen and a height spec of exactly 120, both specs become
        // exactly 120 and the parent's width spec is ignored.
        if (mDimensionToUse == DIMENSION_HEIGHT) {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    /**
     * Only stores the value; it takes effect at the next measure pass. Any value other than
     * DIMENSION_HEIGHT behaves as width.
     */
    public void setDimensionToUse(int dimensionToUse) {
        mDimensionToUse = dimensionToUse;
    }
}
