/*
 * Relative layout that clips its children's drawing to a rounded rectangle. init takes either one
 * shared corner_radius or per-corner start/end radii from XML. It maps start and end to left and
 * right by the is_rtl resource and stores the result in the eight-entry array. dispatchDraw passes
 * that array to a rounded-rect path on every draw.
 */
package com.garlano.ituner.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.garlano.itunerlib.R;

public class RoundedCornersRelative extends RelativeLayout {

    /**
     * Eight values, an x and a y radius per corner in Path.addRoundRect order; init always sets
     * both values of a pair equal.
     */
    private float[] radii; //topLeft, topRight, bottomRight, bottomLeft


    public RoundedCornersRelative(Context context) {
        super(context);
        init(context, null);
    }

    public RoundedCornersRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundedCornersRelative(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Draws this view in a software layer, so the path clip in dispatchDraw is applied on a
        // software canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        float topStart = 0;
        float topEnd = 0;
        float bottomEnd = 0;
        float bottomStart = 0;

        // Without attributes, as with the one-argument constructor, all radii stay 0 and the clip
        // is a plain rectangle.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornersView);
            // getDimensionPixelSize converts to pixels, so 8dp at density 2 gives 16. A positive
            // shared radius wins, and the per-corner attributes are then not read.
            int cornerRadius = typedArray.getDimensionPixelSize(R.styleable.RoundedCornersView_corner_radius, 0);
            if (cornerRadius > 0) {
                topEnd = topStart = bottomEnd = bottomStart = cornerRadius;
            } else {
                topStart = typedArray.getDimensionPixelSize(R.styleable.RoundedCornersView_top_start_radius, 0);
                topEnd = typedArray.getDimensionPixelSize(R.styleable.RoundedCornersView_top_end_radius, 0);
                bottomEnd = typedArray.getDimensionPixelSize(R.styleable.RoundedCornersView_bottom_end_radius, 0);
                bottomStart = typedArray.getDimensionPixelSize(R.styleable.RoundedCornersView_bottom_start_radius, 0);
            }
            typedArray.recycle();
        }
        // In right-to-left layouts the start side is on the right, so end radii fill the left
        // corners. For example, top_start 12 becomes the top-right radius.
        boolean rtl = getResources().getBoolean(R.bool.is_rtl);
        if (rtl) {
            radii = new float[] {topEnd, topEnd,
                    topStart, topStart,
                    bottomStart, bottomStart,
                    bottomEnd, bottomEnd};
        } else {
            radii = new float[] {topStart, topStart,
                    topEnd, topEnd,
                    bottomEnd, bottomEnd,
                    bottomStart, bottomStart};
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Saving first and restoring to that count afterward keeps the clip from affecting
        // anything drawn after this view.
        int count = canvas.save();
        Path path = new Path();
        // The path is rebuilt from the canvas size on each draw, so it follows size changes
        // without extra bookkeeping.
        path.addRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()),
                radii, Path.Direction.CW);
        canvas.clipPath(path, Region.Op.INTERSECT);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);
    }
}
