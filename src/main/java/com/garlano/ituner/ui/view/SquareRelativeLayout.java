/*
 * Relative layout with rounded corners whose second side is derived from the first by a ratio.
 * onMeasure reads the size from the chosen dimension's spec and subtracts that axis's margins when
 * the ratio is below 1. It multiplies the result by the ratio and forces the other side with an
 * EXACTLY spec, keeping the incoming spec for the chosen side.
 */
package com.garlano.ituner.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.garlano.itunerlib.R;

public class SquareRelativeLayout extends RoundedCornersRelative {
    public static final int DIMENSION_WIDTH = 0;
    public static final int DIMENSION_HEIGHT = 1;

    /**
     * A ratio of 1 keeps the sides equal; otherwise the ratio is the derived side divided by the
     * measured side.
     */
    public static final float DEFAULT_RATIO = 1f;

    private int mDimensionToUse = DIMENSION_WIDTH;
    private float mRatio = DEFAULT_RATIO;

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareView);
        mDimensionToUse = a.getInt(R.styleable.SquareView_dimension_to_use, DIMENSION_WIDTH);
        mRatio = a.getFloat(R.styleable.SquareView_dimension_ratio, 1f);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Requires the parent to supply margin layout params; other params make this cast throw
        // ClassCastException.
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();

        if (mDimensionToUse == DIMENSION_HEIGHT) {
            int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

            // Height mode: width = (height - factor * (top + bottom margins)) * ratio, truncated
            // to int. For example, height 200 with ratio 1 gives width 200.
            int widthAsHeight = (int) ((measuredHeight - Math.max(0f, 1f / mRatio - 1f) * (layoutParams.topMargin + layoutParams.bottomMargin)) * mRatio);
            int widthMeasureSpecWithRatio = MeasureSpec.makeMeasureSpec(widthAsHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpecWithRatio, heightMeasureSpec);
        } else {
            int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

            // The factor is max(0, 1/ratio - 1). With ratio 0.5, width 300 and side margins 10+10,
            // height is (300 - 1*20) * 0.5 = 140. With ratio 2 the factor is 0 and the height is
            // 600.
            int heightAsWidth = (int) ((measuredWidth - Math.max(0f, 1f / mRatio - 1f) * (layoutParams.leftMargin + layoutParams.rightMargin)) * mRatio);
            int heightMeasureSpecWithRatio = MeasureSpec.makeMeasureSpec(heightAsWidth, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpecWithRatio);
        }
    }

    public void setDimensionToUse(int dimensionToUse) {
        mDimensionToUse = dimensionToUse;
    }

    /**
     * Only stored; the new ratio takes effect at the next measure pass.
     */
    public void setRatio(float ratio) {
        mRatio = ratio;
    }
}
