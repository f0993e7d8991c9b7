/*
 * TextView that shows a countdown in whole seconds on a pill-shaped background. showCountdown
 * stores the total time, writes the first text and shows the view, or hides it when the duration
 * is not positive. tick subtracts the elapsed time from that stored total and refreshes the text,
 * returning whether any time is left. The text is the message with [MACROTIME] replaced by the
 * seconds when macro mode is on, otherwise the bare number.
 */
package com.tappx.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class CountdownView extends TextView {

    private final GradientDrawable background;
    private String message;
    private boolean macroEnabled;
    private long remainingMillis;
    private int lastSecond;

    public CountdownView(Context context) {
        super(context);
        // mutate() gives this view its own drawable state, so the color and corner radius set
        // later do not leak into other drawables.
        background = (GradientDrawable) new GradientDrawable().mutate();
        message = "Rewards in " + "[MACROTIME]" + " seconds";
        macroEnabled = true;
        applyStyle();
    }

    private void applyStyle() {
        background.setColor(UiColors.BACKGROUND);
        setBackground(background);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        int padding = DimensionUtils.dpToPx(5.0f, getContext());
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
    }

    public void showCountdown(long duration, boolean useMacro) {
        if (duration <= 0) {
            setVisible(false);
        } else {
            macroEnabled = useMacro;
            remainingMillis = duration;
            updateText(duration);
            setVisible(true);
        }
    }

    public boolean tick(long elapsed) {
        if (remainingMillis <= 0) {
            return false;
        }
        // tick never changes remainingMillis, so elapsed is measured against the duration passed
        // to showCountdown; with 5000 ms and 3200 elapsed, 1800 remain and the text shows 2.
        long updated = Math.max(0, remainingMillis - elapsed);
        updateText(updated);
        return updated > 0;
    }

    private void updateText(long millis) {
        long safeMillis = Math.max(millis, 0);
        if (safeMillis <= 0) {
            setVisible(false);
        }
        // Rounding to the nearest second: 1800 ms gives 2 and 1499 ms gives 1. Text is rewritten
        // only when that second changes, and because lastSecond starts at 0, reaching 0 seconds
        // just hides the view.
        int seconds = Math.round(safeMillis / 1000f);
        if (lastSecond == seconds) {
            return;
        }
        lastSecond = seconds;
        String secondsText = String.valueOf(seconds);
        setText(macroEnabled && message.contains("[MACROTIME]")
                ? message.replaceAll("\\[MACROTIME\\]", secondsText)
                : secondsText);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // A radius of half the width rounds the short ends fully into a pill.
            background.setCornerRadius(getWidth() / 2f);
        }
    }

    public void setHexColor(String hex) {
        if (hex == null) {
            return;
        }
        // parseColor throws for unrecognised strings; the exception is ignored and the current
        // color kept.
        try {
            setColor(Color.parseColor(hex));
        } catch (Exception ignored) {
        }
    }

    public void setColor(int color) {
        // Only the text color changes; the background stays UiColors.BACKGROUND.
        setTextColor(color);
    }

    public void setMessage(String customMessage) {
        // Takes effect on the next second change; a message without [MACROTIME] makes the view
        // show just the number.
        message = customMessage;
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }
}
