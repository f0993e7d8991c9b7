/*
 * Builds a thin horizontal progress bar over a host view. The constructor gives the view a
 * generated id and a `ProgressDrawable` background. It sizes the view 5 dp tall and full width,
 * and pins it to the bottom, left and right edges of the sibling whose id is passed in.
 * `setProgress` stores the fraction in the drawable and redraws it. The drawable paints a
 * half-transparent white track with a blue filled portion on top.
 */
package com.tappx.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RelativeLayout;

public class ProgressBarController
{
    public static final class ProgressDrawable extends BaseDrawable
    {

        public static final int BAR_COLOR;
        public final Paint progressPaint;
        public float progress;
        public final Paint trackPaint;

        @Override
        public final void draw(Canvas canvas)
        {
            canvas.drawRect(getBounds(), trackPaint);
            // The filled part runs from the left edge to `bounds.right` scaled by `progress`.
            // Example: bounds 0 to 400 with progress 0.25 fill 0 to 100.
            canvas.drawRect(getBounds().left, getBounds().top, getBounds().right * progress, getBounds().bottom, progressPaint);
        }

        static 
        {
            BAR_COLOR = Color.parseColor("#42ADF5");
        }

        public ProgressDrawable()
        {
            trackPaint = new Paint();
            // Colour -1 is opaque white, and alpha 128 of 255 makes the track about half
            // transparent.
            trackPaint.setColor(-1);
            trackPaint.setAlpha(128);
            trackPaint.setStyle(Paint.Style.FILL);
            trackPaint.setAntiAlias(true);
            progressPaint = new Paint();
            progressPaint.setColor(BAR_COLOR);
            progressPaint.setStyle(Paint.Style.FILL);
            progressPaint.setAntiAlias(true);
        }
    }


    private final ProgressBarView view;
    private final ProgressDrawable drawable;

    public ProgressBarController(Context context, ProgressBarView progressView, int i)
    {
        view = progressView;
        progressView.setId((int)IdGenerator.generateId());
        drawable = new ProgressDrawable();
        progressView.setBackground(drawable);
        int height = DimensionUtils.dpToPx(5F, context);
        // -1 is `MATCH_PARENT`. Rules 8, 7 and 5 are `ALIGN_BOTTOM`, `ALIGN_RIGHT` and
        // `ALIGN_LEFT`, all against view `i`, so the bar overlays that view's bottom edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, height);
        params.addRule(8, i);
        params.addRule(7, i);
        params.addRule(5, i);
        progressView.setLayoutParams(params);
    }

    /**
     * The value is not clamped, so callers should pass 0 to 1.
     */
    public void setProgress(float f)
    {
        drawable.progress = f;
        drawable.invalidateSelf();
    }
}
