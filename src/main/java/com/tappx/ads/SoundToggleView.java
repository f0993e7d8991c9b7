/*
 * Image button that shows a sound-on or a sound-off icon and starts in the "on" state. A touch
 * release calls the TapListener, but the view never flips its own state: the owner must call
 * toggleAudio or setAudioEnabled.
 */
package com.tappx.ads;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public class SoundToggleView
        extends ColoredImageView
{
    private Drawable soundOffIcon;

    private boolean audioEnabled;

    private Drawable soundOnIcon;

    private TapListener listener;

    public SoundToggleView(Context context) {
        super(context);
        setup();
    }

    private boolean handleTouch(View view, MotionEvent event) {
        // Action 1 is MotionEvent.ACTION_UP, so one tap fires once, on release.
        if ((event.getAction() == 1) &&
                (this.listener != null)) {
            this.listener.onTap();
        }
        // Consuming every event, including ACTION_DOWN, keeps the gesture coming here so the
        // ACTION_UP arrives.
        return true;
    }

    private void setup() {
        // mutate stops the tint below from changing other users of the same drawable.
        this.soundOnIcon = AdNetworkBase.Drawables.audioOn(getContext()).mutate();
        this.soundOffIcon = AdNetworkBase.Drawables.audioOff(getContext()).mutate();
        // -1 is 0xFFFFFFFF, opaque white.
        setColor(-1);

        int padding = DimensionUtils.dpToPx(6.0F, getContext());
        setPadding(padding, padding, padding, padding);
        setOnTouchListener((view, event) -> SoundToggleView.this.handleTouch(view, event));

        setAudioEnabled(true);
    }

    public boolean isAudioEnabled() {
        return this.audioEnabled;
    }

    public void toggleAudio() {
        setAudioEnabled(!this.audioEnabled);
    }

    public void setAudioEnabled(boolean enabled) {
        this.audioEnabled = enabled;
        if (this.audioEnabled) {
            setImageDrawable(this.soundOnIcon);
        } else {
            setImageDrawable(this.soundOffIcon);
        }
    }

    @Override
    public void setColor(int color) {
        // SRC_IN replaces the icon's colours with the given one while keeping its alpha shape;
        // both icons are tinted so switching state keeps the colour.
        this.soundOnIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        this.soundOffIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setListener(TapListener tapListener) {
        this.listener = tapListener;
    }

    public interface TapListener {
        void onTap();
    }
}
