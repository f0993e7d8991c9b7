package com.tappx.ads;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Creates a {@link StateListDrawable} for the different possible button states (pressed, enabled,
 * disabled, selected). Every drawable can be left unset.
 * Priority per state (from highest to lowest): selected, then pressed, then enabled (or disabled).
 */
public class StateDrawableBuilder {

    /**
     * StateListDrawable uses the first state that matches, so the addState order in build sets the
     * priority.
     */
    private static final int[] SELECTED_STATES = { android.R.attr.state_selected };
    private static final int[] PRESSED_STATES = { android.R.attr.state_pressed };
    private static final int[] ENABLED_STATES = { android.R.attr.state_enabled };
    /**
     * A negative attribute means the state must be absent, so this matches only disabled views.
     */
    private static final int[] DISABLED_STATES = { -android.R.attr.state_enabled };

    private Drawable normalDrawable;

    private Drawable pressedDrawable;
    private Drawable selectedDrawable;
    private Drawable disabledDrawable;

    /**
     * Sets the drawable for when in normal/enabled state.
     */
    public StateDrawableBuilder setNormalDrawable(Drawable normalDrawable) {
        this.normalDrawable = normalDrawable;
        return this;
    }

    /**
     * Sets the drawable for when in pressed state.
     */
    public StateDrawableBuilder setPressedDrawable(Drawable pressedDrawable) {
        this.pressedDrawable = pressedDrawable;
        return this;
    }

    /**
     * Sets the drawable for when in selected state.
     */
    public StateDrawableBuilder setSelectedDrawable(Drawable selectedDrawable) {
        this.selectedDrawable = selectedDrawable;
        return this;
    }

    /**
     * Sets the drawable for when in disabled state.
     */
    public StateDrawableBuilder setDisabledDrawable(Drawable disabledDrawable) {
        this.disabledDrawable = disabledDrawable;
        return this;
    }

    /**
     * Creates the {@link StateListDrawable} depending on which drawables have been set.
     */
    public StateListDrawable build() {
        StateListDrawable stateDrawable = new StateListDrawable();
        // Selected comes first, so a selected button shows its selected drawable even while
        // pressed.
        if (selectedDrawable != null) {
            stateDrawable.addState(SELECTED_STATES, selectedDrawable);
        }
        if (pressedDrawable != null) {
            stateDrawable.addState(PRESSED_STATES, pressedDrawable);
        }
        // A normal drawable is added only for the enabled state; a disabled view with no disabled
        // drawable shows nothing.
        if (normalDrawable != null) {
            stateDrawable.addState(ENABLED_STATES, normalDrawable);
        }
        if (disabledDrawable != null) {
            stateDrawable.addState(DISABLED_STATES, disabledDrawable);
        }
        // With no drawables set, this returns an empty StateListDrawable.
        return stateDrawable;
    }

}
