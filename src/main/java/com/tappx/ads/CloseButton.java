/*
 * Styles a TextButton as a close button with rounded, state-dependent backgrounds and shows or
 * hides it from a set of flags. The constructor styles the button, gives it a generated id and
 * computes separate landscape and portrait layout params. show, close and onConfigurationChanged
 * all end in updateVisibility, which picks the params for the current orientation. setForceVisible
 * only stores the flag, which takes effect at the next of those calls.
 */
package com.tappx.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

public class CloseButton {

    /**
     * These ARGB colors share alpha 0x44, so they are translucent; the light color is the border
     * stroke, dark is the normal fill and gray is the pressed fill.
     */
    private final static int COLOR_LIGHT = Color.parseColor("#44ffffff");
    private final static int COLOR_DARK = Color.parseColor("#44000000");
    private final static int COLOR_GRAY = Color.parseColor("#44444444");

    private final TextButton button;
    private final RelativeLayout.LayoutParams landscapeParams;
    private final RelativeLayout.LayoutParams portraitParams;

    /**
     * autoHide, enabled and forceVisible are configuration; shown and closed record what has
     * happened to the button.
     */
    private boolean autoHide;
    private boolean enabled;
    private boolean forceVisible;

    private boolean shown;
    private boolean closed;

    private void styleButton(TextButton closeButton) {
        closeButton.setText("");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setTypeface(Typeface.create("Helvetica", Typeface.NORMAL));
        closeButton.setClickable(true);

        // 3dp is converted to pixels so the padding scales with screen density.
        int padding = DimensionUtils.toPx(3, closeButton.getContext());

        closeButton.setPadding(padding, padding, padding, padding);
        closeButton.setGravity(Gravity.CENTER);

        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        GradientDrawable normalDrawable = createBackground(closeButton, COLOR_DARK);
        // The selected and disabled states reuse the normal drawable instance; only the pressed
        // state looks different.
        GradientDrawable selectedDrawable = normalDrawable;
        GradientDrawable disabledDrawable = normalDrawable;
        GradientDrawable pressedDrawable = createBackground(closeButton, COLOR_GRAY);

        Drawable background = new StateDrawableBuilder()
                .setNormalDrawable(normalDrawable)
                .setSelectedDrawable(selectedDrawable)
                .setDisabledDrawable(disabledDrawable)
                .setPressedDrawable(pressedDrawable)
                .build();

        closeButton.setBackground(background);
    }

    private GradientDrawable createBackground(TextButton closeButton, int color) {
        int borderRadius = DimensionUtils.toPx(10, closeButton.getContext());
        int borderWidth = DimensionUtils.toPx(2, closeButton.getContext());
        GradientDrawable backDrawable = new GradientDrawable();
        backDrawable.setShape(GradientDrawable.RECTANGLE);
        // setCornerRadii takes an x and y radius for each of the four corners, so these eight
        // values round every corner by 10dp.
        backDrawable.setCornerRadii(new float[] {
                borderRadius, borderRadius, borderRadius,
                borderRadius, borderRadius, borderRadius,
                borderRadius, borderRadius});
        backDrawable.setColor(color);
        backDrawable.setStroke(borderWidth, COLOR_LIGHT);
        return backDrawable;
    }

    public void onConfigurationChanged(Configuration configuration) {
        this.updateVisibility();
    }

    public void close() {
        // close also marks the button as shown, so it can appear after close even without an
        // earlier show when autoHide is false.
        shown = true;
        closed = true;
        this.updateVisibility();
    }

    public void setForceVisible(boolean forceVisible) {
        this.forceVisible = forceVisible;
    }

    public CloseButton(Context context, final TextButton closeButton, int uiId, boolean autoHide, boolean enabled) {
        button = closeButton;
        styleButton(closeButton);

        closeButton.setId((int) IdGenerator.generateId());

        this.autoHide = autoHide;
        this.enabled = enabled;
        this.forceVisible = false;

        int buttonWidth = DimensionUtils.toPx(150, context);
        int buttonHeight = DimensionUtils.toPx(40, context);
        int buttonMargin = DimensionUtils.toPx(15, context);

        landscapeParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        landscapeParams.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);
        // A uiId of 0 means there is no anchor view, so landscape aligns to the parent's
        // bottom-right corner; otherwise it lines up with that view's bottom and right edges.
        if (uiId != 0) {
            landscapeParams.addRule(RelativeLayout.ALIGN_BOTTOM, uiId);
            landscapeParams.addRule(RelativeLayout.ALIGN_RIGHT, uiId);
        } else {
            landscapeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            landscapeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        portraitParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        portraitParams.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);
        portraitParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        portraitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // shown starts false, so the button always starts GONE.
        updateVisibility();
    }

    // Hidden until shown; after closing, auto-hide applies unless visibility is forced
    private void updateVisibility() {
        if (!enabled) {
            button.setVisibility(View.GONE);
            return;
        }

        if (!shown) {
            button.setVisibility(View.GONE);
            return;
        }

        // Example: after close with autoHide true, the button is GONE; calling
        // setForceVisible(true) and then onConfigurationChanged makes it visible again.
        if (closed && autoHide && !forceVisible) {
            button.setVisibility(View.GONE);
            return;
        }

        int orientation = button.getResources().getConfiguration().orientation;

        // Any orientation other than landscape, including undefined, uses the portrait params.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            button.setLayoutParams(portraitParams);
        } else {
            button.setLayoutParams(landscapeParams);
        }
        button.setVisibility(View.VISIBLE);
    }

    public void show() {
        shown = true;
        updateVisibility();
    }
}
